/*
 * Settings for one swipe-menu button, read by SwipeMenuListView when it builds a row. The width is
 * the button's layout width in pixels.
 */
package com.lorvora.assistclient.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width in pixels and icon resource.
 */
public class SwipeMenuItem {

    private Drawable mBackground;
    private int mWidth;
    /**
     * An icon or width left at 0 gives a button with no image or no width.
     */
    private int mIcon;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }
}
