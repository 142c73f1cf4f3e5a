// Stand-in for the Qiniu SDK's ResponseInfo: error is null on success, else the upload server's error text.
package com.qiniu.android.http;

public class ResponseInfo {
    public final String error;

    public ResponseInfo(String error) {
        this.error = error;
    }
}
