/*
 * Callback contract for a photo crop flow: it supplies the CropParams and receives the cropped or
 * compressed Uri, a cancellation, or a failure message.
 */
package photoLibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 回调接口
 */

public interface CropHandler {

    void onPhotoCropped(Uri uri, Bitmap orig);

    CropParams getCropParams();

    void handleIntent(Intent intent, int requestCode);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

}
