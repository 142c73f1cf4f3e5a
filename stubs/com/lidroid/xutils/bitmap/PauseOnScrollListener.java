// Stand-in for xUtils 2's PauseOnScrollListener: holds back BitmapUtils' loads while the list scrolls or flings, as asked.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final BitmapUtils bitmapUtils;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
        this.bitmapUtils = bitmapUtils;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Unlike xUtils, which leaves loading as it is when the matching flag is off, this stub
        // resumes it.
        bitmapUtils.setPaused(scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnScroll
                : scrollState == SCROLL_STATE_FLING && pauseOnFling);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
