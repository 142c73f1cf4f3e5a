package photoLibrary;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Bitmap2JPEGAndSave {

    /**
     * Saves the bitmap as a JPEG at the app's cache folder path followed by fileName (which starts
     * with "/"), and returns the file's absolute path, or "" when it could not be written.
     */
    public static String saveBitmap2JPEG(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getCacheDir().getPath() + fileName);
        return save(bitmap, file, 100) ? file.getAbsolutePath() : "";
    }

    static boolean save(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
