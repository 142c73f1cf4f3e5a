package photoLibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds the camera, gallery and crop intents for a CropParams and turns their results into
 * CropHandler calls. The camera writes to params.uri (request REQUEST_CAMERA); with params.enable
 * its photo is then cropped in place by an intent passed to handler.handleIntent with
 * REQUEST_CROP. The gallery intent (REQUEST_CROP) asks the picker to crop into params.uri. A
 * REQUEST_CROP result goes to onPhotoCropped: with params.uri when the crop wrote it, else with the
 * picked image's Uri, and with the returned bitmap when params.returnData asked for one. Files live
 * in one cache folder, which clearCacheDir empties.
 */
public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    private static int sCount;

    private static File cacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "crop_cache");
        dir.mkdirs();
        return dir;
    }

    /** A Uri for a new file in the cache folder, a different one on every call. */
    public static synchronized Uri generateUri() {
        return Uri.fromFile(new File(cacheDir(), "crop_" + System.currentTimeMillis() + "_" + (sCount++) + ".jpg"));
    }

    public static boolean clearCacheDir() {
        boolean cleared = true;
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                cleared &= file.delete();
            }
        }
        return cleared;
    }

    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(params.type);
        return params.enable ? putCropExtras(intent, params) : intent;
    }

    private static Intent buildCropIntent(CropParams params) {
        return putCropExtras(new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, params.type), params);
    }

    private static Intent putCropExtras(Intent intent, CropParams params) {
        return intent.putExtra("crop", params.crop)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("scale", params.scale)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed("Result code " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("No CropParams");
            return;
        }
        File output = new File(params.uri.getPath());
        if (requestCode == REQUEST_CAMERA) {
            if (output.length() == 0) {
                handler.onFailed("The camera wrote no photo");
            } else if (params.enable) {
                handler.handleIntent(buildCropIntent(params), REQUEST_CROP);
            } else {
                handler.onPhotoCropped(params.uri, null);
            }
            return;
        }
        Bitmap bitmap = data == null ? null : data.getParcelableExtra("data");
        Uri uri = output.length() > 0 ? params.uri : data == null ? null : data.getData();
        if (uri == null && bitmap == null) {
            handler.onFailed("No cropped photo");
            return;
        }
        handler.onPhotoCropped(uri, bitmap);
        if (params.compress) {
            Bitmap photo = bitmap != null ? bitmap : BitmapUtil.decodeUriAsBitmap(params.context, uri);
            if (photo != null) {
                float scale = Math.min(1f, Math.min((float) params.compressWidth / photo.getWidth(),
                        (float) params.compressHeight / photo.getHeight()));
                Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, (int) (photo.getWidth() * scale)),
                        Math.max(1, (int) (photo.getHeight() * scale)), true);
                Uri compressed = generateUri();
                if (Bitmap2JPEGAndSave.save(small, new File(compressed.getPath()), params.compressQuality)) {
                    handler.onCompressed(compressed);
                    return;
                }
            }
            handler.onFailed("Compression failed");
        }
    }
}
