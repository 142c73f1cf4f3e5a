// Stand-in for Umeng update's UmengUpdateAgent. Umeng's update service is not rebuilt: a check always
// reports no update (status 1, no response), so nothing is ever downloaded, installed or ignored.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setDefault() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setRichNotification(boolean rich) {
    }

    public static void update(Context context) {
        if (listener != null) listener.onUpdateReturned(1, null);
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
    }
}
