// Stand-in for xUtils 2's BitmapUtils: shows the loading image, fetches the URI's image on a background
// thread and sets it (or the failed image) on the main thread. Nothing is cached.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The URI each view shows last, so that a late answer for an older URI is dropped. */
    private static final Map<View, String> CURRENT = new WeakHashMap<>();
    private final Context context;
    private Object loadingImage;
    private Object failedImage;
    private boolean paused;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this(context);
    }

    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent, int diskCacheSize) {
        this(context);
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void configDefaultLoadFailedImage(Bitmap bitmap) {
        failedImage = bitmap;
    }

    /**
     * Caching settings are ignored in this stub: unlike xUtils, which keeps memory and disk
     * caches, every display fetches the URI again.
     */
    public void configMemoryCacheEnabled(boolean enabled) {
    }

    public void configDiskCacheEnabled(boolean enabled) {
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /**
     * The callback is never called in this stub, unlike xUtils, which reports load start,
     * completion and failure through it.
     */
    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        synchronized (CURRENT) {
            CURRENT.put(container, uri);
        }
        final Object failed = failedImage;
        show(container, loadingImage);
        if (TextUtils.isEmpty(uri)) {
            show(container, failed);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                synchronized (this) {
                    while (paused) wait();
                }
                URLConnection conn = new URL(uri).openConnection();
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                synchronized (CURRENT) {
                    if (!uri.equals(CURRENT.get(container))) return;
                }
                show(container, result != null ? result : failed);
            });
        }).start();
    }

    /** Used by PauseOnScrollListener: while paused, loads wait before fetching. */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    private void show(View view, Object image) {
        if (image instanceof Integer) {
            if (view instanceof ImageView) ((ImageView) view).setImageResource((Integer) image);
            else view.setBackgroundResource((Integer) image);
        } else if (image instanceof Bitmap) {
            if (view instanceof ImageView) ((ImageView) view).setImageBitmap((Bitmap) image);
            else view.setBackground(new BitmapDrawable(context.getResources(), (Bitmap) image));
        }
    }
}
