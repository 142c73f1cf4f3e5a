/*
 * Shows messages through one static Toast that is created on the first call and reused after that,
 * so a new message replaces the text of the current toast instead of stacking.
 */
package com.lorvora.assistclient.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast帮助类
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    private static Toast toast;

    private static boolean isAllowShow = true;

    public static void show(Context context, String str) {
        if(isAllowShow){
            if (toast == null) {
                toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            } else {
                toast.setText(str);
            }
            toast.show();
        }
    }

    /**
     * Shows a message only when flag is true. Once flag is true the condition passes whatever
     * isAllowShow holds.
     */
    public static void show(Context context, String str, boolean flag) {
        if(!flag)return;
        if(isAllowShow ||  flag){
            if (toast == null) {
                toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
            } else {
                toast.setText(str);
            }
            toast.show();
        }
    }
}
