// Stand-in for the Qiniu SDK's UploadManager. Qiniu's cloud cannot be reached, so the file goes to the
// backend stand-in: POST <qiniu.upHost>/qiniu/upload?key=..&token=.. with the file's bytes as body
// (system property qiniu.upHost, default http://127.0.0.1:8080). HTTP runs on a background thread and
// complete is called on the main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public class UploadManager {
    private final Configuration config;

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * The options argument is ignored, so no progress is reported and no extra parameters or MIME
     * type are sent, unlike Qiniu, which applies them; large files also go in one request instead
     * of Qiniu's resumable chunks.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        new Thread(() -> {
            String error;
            JSONObject response = null;
            try {
                String host = System.getProperty("qiniu.upHost", "http://127.0.0.1:8080");
                HttpURLConnection conn = (HttpURLConnection) new URL(host + "/qiniu/upload?key="
                        + URLEncoder.encode(key, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                conn.setConnectTimeout(config.connectTimeout * 1000);
                conn.setReadTimeout(config.responseTimeout * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    Files.copy(file.toPath(), out);
                }
                int status = conn.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                }
                String text = body.toString("UTF-8");
                if (status == 200) {
                    response = new JSONObject(text);
                    error = null;
                } else {
                    String reason = text.startsWith("{") ? new JSONObject(text).optString("error", text) : text;
                    error = reason.isEmpty() ? "HTTP " + status : reason;
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final ResponseInfo info = new ResponseInfo(error);
            final JSONObject res = response;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, res));
        }).start();
    }
}
