// Stand-in for the Qiniu SDK's UploadOptions: the app passes none.
package com.qiniu.android.storage;

public class UploadOptions {
}
