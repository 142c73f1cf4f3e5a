// Stand-in for xUtils 2's HttpUtils: real HTTP over HttpURLConnection on a background thread,
// callbacks posted to the main looper. A status of 300 or more is a failure carrying that status.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int timeoutMs;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeoutMs) {
        timeoutMs = connTimeoutMs;
    }

    /** Responses are not cached, so the expiry has nothing to act on. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMs) {
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        MAIN.post(callBack::onStart);
        // Each request gets its own new thread, unlike xUtils, which runs requests on a shared
        // thread pool.
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                conn.setRequestMethod(method.name());
                for (Map.Entry<String, String> h : params.headers.entrySet()) {
                    if (h.getValue() != null) conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (params.bodyEntity != null) {
                    final long total = params.bodyEntity.getContentLength();
                    conn.setDoOutput(true);
                    if (params.bodyEntity.getContentType() != null) {
                        conn.setRequestProperty("Content-Type", params.bodyEntity.getContentType().getValue());
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        params.bodyEntity.writeTo(out);
                    }
                    // Upload progress comes as a single onLoading once the whole body is written,
                    // unlike xUtils, which reports it in steps as bytes go out.
                    MAIN.post(() -> callBack.onLoading(total, total, true));
                }
                final int status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream is = in) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = is.read(buf)) > 0; ) body.write(buf, 0, n);
                    }
                }
                final String text = body.toString("UTF-8");
                final long length = body.size();
                MAIN.post(() -> {
                    callBack.onLoading(length, length, false);
                    if (status < 300) {
                        callBack.onSuccess(new ResponseInfo<>(text));
                    } else {
                        callBack.onFailure(new HttpException(status, text), text);
                    }
                });
            } catch (IOException | RuntimeException e) {
                MAIN.post(() -> callBack.onFailure(new HttpException(0, e.toString()), e.toString()));
            }
        }).start();
    }
}
