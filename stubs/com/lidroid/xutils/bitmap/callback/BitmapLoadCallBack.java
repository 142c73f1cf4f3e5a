// Stand-in for xUtils 2's BitmapLoadCallBack: the app only passes it on (always null), so it has no members.
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {
}
