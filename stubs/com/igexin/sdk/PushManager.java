// Stand-in for the Getui push SDK's PushManager: registering gives this device a random client id about
// 300 ms after initialize, handed over on the main thread (so never while the starting screen's onCreate
// still runs); pushes themselves reach GePushReceiver as broadcasts.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (clientId != null) return;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            main.post(() -> clientId = UUID.randomUUID().toString().replace("-", ""));
        }).start();
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
