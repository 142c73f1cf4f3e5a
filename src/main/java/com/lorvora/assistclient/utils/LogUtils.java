package com.lorvora.assistclient.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LogUtils {
    private static final String TAG = "assistclient";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
