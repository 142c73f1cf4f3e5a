/*
 * Holds process-wide state for the app: a static self-reference set in onCreate, HTTP and bitmap
 * helpers built on first use, and a login cache backed by the "LoginInfo" shared preferences file.
 * cacheIdUser first wipes all stored login data and app files through clearLoginAll. It then
 * writes the new user id and rebuilds the in-memory login entity. getLoginInfo rebuilds that
 * entity from preferences when the static field is empty. onCreate configures an upload manager
 * and, only in the main or push process, starts RongIM with a user-info provider that resolves ids
 * against a fixed two-entry table.
 */
package com.lorvora.assistclient.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lorvora.assistclient.entity.LoginEntity;
import com.lorvora.assistclient.rongim.PxzMessage;
import com.lorvora.assistclient.rongim.PxzMessageProvider;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null until the framework has created the application.
     */
    private static MyApplication instance;
    private HttpUtils httpUtils;
    private BitmapUtils bitmapUtils;
    public static String idSchool;
    /**
     * Written by cacheIdUser and cleared by clearNull and clearLoginAll; it is never reloaded from
     * preferences.
     */
    public static String mIdUser;
    /**
     * In-memory login state carrying only the user id; null means not loaded yet or logged out.
     */
    private static LoginEntity.DataEntity loginInfo;
    /**
     * Disk cache folder for getBitmapUtils, resolved on external storage when the class is
     * initialised.
     */
    private static final String IMG_PATH = Environment.getExternalStorageDirectory()
            + "/lorvora/data/image";
    public static final String URL = "http://scrm.example/i2/";
    /**
     * The only users findUserById can return to RongIM; any other id gets null.
     */
    UserInfo[] userInfos = {
            new UserInfo("bangkeSystem", "邦客小秘书", Uri.parse("http://cdn.example/bangkexiaomishumishutouxiang.png")),
            new UserInfo("bangkerenwu", "任务达人", Uri.parse("http://cdn.example/bangkerenwudarenxiaoxi_fenxiangdaren.png")),

    };
    /**
     * Linear search by exact id match; unknown ids return null, so the IM kit gets no user info
     * for them.
     */
    private UserInfo findUserById(String userId) {

        Log.d(MyApplication.class.getSimpleName(), "RongYun:" + userId);
        for (UserInfo userInfo : userInfos) {
            if (userInfo.getUserId().equals(userId)) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Returns the cached entity. On a cold cache it builds one holding only the stored idUser and
     * caches it. When no id is stored, the "" default leads to a null return.
     */
    public static LoginEntity.DataEntity getLoginInfo(Context context) {
        if (loginInfo == null) {
            String idUser = context.getSharedPreferences("LoginInfo",
                    Context.MODE_PRIVATE).getString("idUser", "");
            if (!"".equals(idUser)) {
                LoginEntity.DataEntity user = new LoginEntity.DataEntity();
                user.setID(idUser);
                loginInfo = user;
                return user;
            }
        }
        return loginInfo;
    }

    public static String getRongToken(Context context) {
        return context.getSharedPreferences("LoginInfo",
                Context.MODE_PRIVATE).getString("rongToken", "");
    }

    public static String getIdUser(Context context) {
        return context.getSharedPreferences("LoginInfo",
                Context.MODE_PRIVATE).getString("idUser", "");
    }

    /**
     * Order matters: clearLoginAll erases the whole preferences file and the files under the data
     * directory, so the id is written after it. Any earlier rongToken is lost too and must be
     * cached again.
     */
    public static void cacheIdUser(Context context, String idUser) {
        clearLoginAll(context);
        mIdUser = idUser;
        SharedPreferences sp = context.getSharedPreferences("LoginInfo",
                Context.MODE_PRIVATE);
        sp.edit().putString("idUser", idUser).commit();

        LoginEntity.DataEntity user = new LoginEntity.DataEntity();
        user.setID(idUser);
        loginInfo = user;
    }

    /**
     * Writes without clearing, so call it after cacheIdUser; otherwise that call's clearLoginAll
     * erases the token.
     */
    public static void cacheRongToken(Context context, String rongToken) {
        SharedPreferences sp = context.getSharedPreferences("LoginInfo",
                Context.MODE_PRIVATE);
        sp.edit().putString("rongToken", rongToken).commit();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Creates one HttpUtils with a 5 * 1000 = 5000 ms timeout. The whole check runs under the
     * instance lock, so two concurrent first calls cannot create two objects.
     */
    public HttpUtils getHttpUtils() {
        synchronized (this) {
            if (httpUtils == null) {
                synchronized (this) {
                    if (httpUtils == null) {
                        httpUtils = new HttpUtils(5 * 1000);
                    }
                }
            }
            return httpUtils;
        }
    }

    /**
     * 获取图片加载工具
     */
    public synchronized BitmapUtils getBitmapUtils() {
        // Built once under the instance lock with IMG_PATH as cache folder, 0.2 as the memory
        // share and 30 * 1024 * 1024 = 31,457,280 bytes as the disk size; both caches are then
        // switched on.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(this, IMG_PATH, (float) 0.2,
                    30 * 1024 * 1024);
            bitmapUtils.configMemoryCacheEnabled(true);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        return bitmapUtils;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works for anything run during the rest of onCreate.
        instance = this;

        // Uploads use chunks of 256 * 1024 = 262,144 bytes and a put threshold of 512 * 1024 =
        // 524,288 bytes, with connect and response timeouts of 10 and 60.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        new UploadManager(config);

        // Application.onCreate runs in every process of the app, so RongIM is set up only in the
        // process named after the package or in io.rong.push. A null process name matches neither.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) || "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String s) {
                    return findUserById(s);
                }
            }, true);
            // The custom message type and its template are registered only after init, so messages
            // of that type can be handled.
            RongIM.registerMessageType(PxzMessage.class);
            RongIM.registerMessageTemplate(new PxzMessageProvider());
        }
    }

    /**
     * Matches this process's pid against the running app processes and returns null when none
     * matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Clears only memory; preferences stay, so the next getLoginInfo call rebuilds the entity from
     * the stored id.
     */
    public static void clearNull() {
        loginInfo = null;
        mIdUser = null;
    }

    /**
     * Full logout: drops memory state, clears every key in LoginInfo, then deletes files under the
     * parent of getFilesDir, the app's data directory.
     */
    public static void clearLoginAll(Context context) {

        loginInfo = null;
        mIdUser = null;
        SharedPreferences sp = context.getSharedPreferences("LoginInfo",
                Context.MODE_PRIVATE);
        sp.edit().clear().commit();
        delAll(context.getFilesDir().getParentFile());
    }


    /**
     * Deletes plain files depth-first but keeps every directory, including file itself, so the
     * folder tree survives empty.
     */
    private static void delAll(File file) {
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists() && files[i].isDirectory()) {
                delAll(files[i]);
            } else {
                if (files[i].exists()) {
                    files[i].delete();
                }
            }
        }
    }
}
