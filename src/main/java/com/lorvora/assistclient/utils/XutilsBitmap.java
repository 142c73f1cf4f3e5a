/*
 * Wraps the xUtils BitmapUtils so network images can be loaded into views. Its cache directory is
 * the app's external files directory, or the internal cache directory when that is unavailable.
 * One constructor also attaches a scroll listener to a list. Both loading methods optionally set a
 * placeholder image and then display the image at the URL.
 */
package com.lorvora.assistclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * Xutils中提供的Bitmap加载工具类
 */
public class XutilsBitmap{
    private BitmapUtils bitmapUtils;

    /**
     * 构造函数，创建BitmapUtils工具
     * @param context 上下文
     */
    public XutilsBitmap(Context context){
        String dir;
        try {
            // getExternalFilesDir returns null when external storage is unavailable. toString then
            // throws NullPointerException, which is caught to fall back to getCacheDir.
            dir = context.getExternalFilesDir(null).toString();
        }catch(NullPointerException e) {
            dir = context.getCacheDir().toString();
        }
        bitmapUtils = new BitmapUtils(context, dir);
    }

    /**
     * 构造函数，创建BitmapUtils工具，并为listView添加滑动事件
     * @param context 上下文
     * @param listView 要添加滑动事件到listView
     */
    public XutilsBitmap(Context context, AbsListView listView){
        String dir;
        try {
            dir = context.getExternalFilesDir(null).toString();
        }catch(NullPointerException e) {
            dir = context.getCacheDir().toString();
        }
        bitmapUtils = new BitmapUtils(context, dir);

        // setOnScrollListener keeps only one listener, so any listener the list already had is
        // replaced.
        listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
    }

    /**
     * 根据网络图片地址，把图片加载到控件
     * @param imageView 显示图片的控件
     * @param imgUrl 网络图片地址
     * @param defaultImg 默认显示的图片资源id
     * @param callBack 回调接口，当图片加载完毕后执行的方法
     */
    public void getImageFromNet(View imageView, String imgUrl, int defaultImg,
                                BitmapLoadCallBack callBack) {
        // The same resource is used while loading and after a failure. Passing 0 skips the
        // configuration, so a default set by an earlier call on this object stays in effect.
        if (0 != defaultImg) {
            bitmapUtils.configDefaultLoadingImage(defaultImg);
            bitmapUtils.configDefaultLoadFailedImage(defaultImg);
        }

        bitmapUtils.display(imageView, imgUrl, callBack);
    }

    /**
     * 根据网络图片地址，把图片加载到控件
     * @param imageView 显示图片的控件
     * @param imgUrl 网络图片地址
     * @param defaultBitmap 默认显示的图片资源
     * @param callBack 回调接口，当图片加载完毕后执行的方法
     */
    public void getImageFromNetBitmap(View imageView, String imgUrl, Bitmap defaultBitmap,
                                      BitmapLoadCallBack callBack) {
        // A null bitmap skips the configuration, so an earlier default stays in place. Otherwise
        // the one bitmap serves as both the loading and the failure image.
        if (defaultBitmap != null) {
            bitmapUtils.configDefaultLoadingImage(defaultBitmap);
            bitmapUtils.configDefaultLoadFailedImage(defaultBitmap);
        }

        bitmapUtils.display(imageView, imgUrl, callBack);
    }
}
