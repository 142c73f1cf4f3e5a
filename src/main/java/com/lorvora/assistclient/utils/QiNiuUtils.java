/*
 * Uploads a file to Qiniu cloud storage in two steps. upImage2QiNiu asks the app server for an
 * upload token and domain, using the shared MyRequestUtils parameters and an HttpGetFromXutils
 * POST. On a successful reply it calls upImage, which uploads through Qiniu's UploadManager and
 * passes the file's URL to the caller's QiNiuCallBack. Every failure along the way shows a toast,
 * and the callback is not called.
 */
package com.lorvora.assistclient.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorvora.assistclient.constant.AddressConstant;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛的token以及http响应
 *
 */
public class QiNiuUtils {

    /**
     * 先向服务器请求QiNiuToken，然后上传
     */
    public void upImage2QiNiu(final Context context, final File file, final QiNiuCallBack callback) {
        // Resets the shared static request state. It must run before the method key is added and
        // before getRequestParas reads the map.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getQiNiuToken");
        HttpGetFromXutils http = HttpGetFromXutils.getNewIntence();
        // The listener is registered before the POST starts, so it is in place when the
        // asynchronous reply arrives.
        http.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                Log.d("QiNiuUtils", "qiNiu:" + get);
                try {
                    JSONObject jsonObject = new JSONObject(get);
                    String msg = jsonObject.getString("msg");
                    // Success is judged by the msg text, not the code field. Any other msg, or a
                    // reply lacking data, token or domain, ends in the same retry toast.
                    if ("成功".equals(msg)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        QiniuTokent qiniuTokent = new QiniuTokent(data.getString("token"),
                                data.getString("domain"));
                        upImage(context, file, qiniuTokent, callback);
                    } else {
                        ToastUtil.show(context, "token获取失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, "token获取失败,请重试");
                }
            }

            @Override
            public void Failure(String getError) {
                ToastUtil.show(context, "token获取失败,请重试");
            }
        });
        http.HttpWithPost(MyRequestUtils.getRequestParas(context), AddressConstant.URL_GET_QINIU_TOKEN);
    }

    /**
     * 上传图片
     */
    public void upImage(final Context context, File file, final QiniuTokent qiniuTokent,
                        final QiNiuCallBack callback) {
        UploadManager uploadManager = new UploadManager();
        // The file name becomes the storage key, so two files with the same name map to one key.
        // The trailing null leaves the upload options at their defaults.
        uploadManager.put(file, file.getName(), qiniuTokent.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        if (info != null) {
                            // An upload reported as already existing counts as success, as does
                            // one with an empty error.
                            if ("file exists".equals(info.error)) {
                                // The URL is the domain plus the key with no separator added:
                                // domain "img/" and key "a.jpg" give "img/a.jpg".
                                callback.onFinish(qiniuTokent.getDomain() + key);
                            } else if (TextUtils.isEmpty(info.error)) {
                                callback.onFinish(qiniuTokent.getDomain() + key);
                            } else {
                                ToastUtil.show(context, "图片上传失败");
                            }
                        } else {
                            ToastUtil.show(context, "图片上传失败");
                        }
                    }
                }, null);
    }


    /**
     * 上传完成回调，返回图片地址
     */
    public interface QiNiuCallBack {
        void onFinish(String url);
    }

    /**
     * 七牛的Token
     *
     */
    public class QiniuTokent {
        private String token;
        private String domain;

        /**
         * QiniuTokent is an inner class, so it can only be created with an enclosing QiNiuUtils
         * instance, as upImage2QiNiu does.
         */
        public QiniuTokent(String token, String domain) {
            super();
            this.token = token;
            this.domain = domain;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getToken() {
            return token;
        }

        public String getDomain() {
            return domain;
        }

    }
}
