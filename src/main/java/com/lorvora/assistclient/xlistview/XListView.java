/*
 * Drives both gestures from onTouchEvent: moves change the header row's height or the footer's
 * bottom padding, and the release decides from those two sizes whether to start a refresh or a
 * load. mRefreshing and mPullLoading keep either from starting again until stopRefresh or
 * stopLoadMore clears it, and while set they keep the hint text from being overwritten.
 */
package com.lorvora.assistclient.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvora.assistclient.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer. The header is the list's
 * first row, so positions given to item click listeners are one more than the adapter's.
 * Pulling the header down past its content height and releasing calls onRefresh. Once load-more
 * is enabled, pulling up at the end of the list by more than PULL_LOAD_MORE_DELTA pixels and
 * releasing, or tapping the footer, calls onLoadMore. stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView {

    /**
     * Finger travel is divided by this, so a 90-pixel drag changes the header or footer by 50
     * pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Compared with the footer's bottom padding, which is how far the footer has been pulled up.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListener;
    /**
     * -1 means no previous touch position is known; it is set back on every release or cancel.
     */
    private float mLastY = -1;
    private View mHeader, mFooter, mFooterContent;
    private TextView mHeaderHint, mHeaderTime, mFooterHint;
    private ProgressBar mHeaderProgress, mFooterProgress;
    private int mHeaderContentHeight;
    private boolean mRefreshing, mEnablePullLoad, mPullLoading;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.xlistview_header_progressbar);
        // The header's fixed content height: a release above it starts a refresh, and the header
        // settles at it while refreshing.
        mHeaderContentHeight = mHeader.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        // The list measures a row of height 0 as wrap_content, so the header sits in a row that
        // wraps it: there its own height holds, down to 0 at rest.
        LinearLayout row = new LinearLayout(context);
        row.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(row, null, false);

        mFooter = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooter.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.xlistview_footer_progressbar);
        // Hidden until setPullLoadEnable(true); the footer still takes clicks, but startLoadMore
        // ignores them while load-more is off.
        mFooterContent.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so it cannot collapse a header the user is
        // still pulling.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderProgress.setVisibility(INVISIBLE);
            // mRefreshing is already false here, so setHeaderHeight also puts back the pull hint.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(GONE);
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded DOWN takes its own position as the baseline, so its
                // delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Dragging 36 pixels down gives deltaY 20.
                int deltaY = (int) ((ev.getRawY() - mLastY) / OFFSET_RADIO);
                mLastY = ev.getRawY();
                int headerHeight = mHeader.getLayoutParams().height;
                // The header wins while row 0 is visible; a height above 0 lets an upward drag
                // shrink it again.
                if (getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight + deltaY);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooter.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Upward drags give a negative deltaY, so an 18-pixel pull up adds 10 to the
                    // padding.
                    setFooterPull(mFooter.getPaddingBottom() - deltaY);
                }
                break;
            // Every other action, including up and cancel, ends the gesture.
            default:
                mLastY = -1;
                // With a content height of 60, releasing at 75 starts a refresh and the header
                // settles to 60; releasing at 50 collapses it to 0.
                if (!mRefreshing && mHeader.getLayoutParams().height > mHeaderContentHeight) {
                    mRefreshing = true;
                    mHeaderProgress.setVisibility(VISIBLE);
                    mHeaderHint.setText("正在加载...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                setHeaderHeight(mRefreshing ? mHeaderContentHeight : 0);
                // Checked before the padding is reset below, or it could never exceed the
                // threshold.
                if (mFooter.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                setFooterPull(0);
                break;
        }
        // The list still gets every event, so it scrolls as usual during the pull.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Clamped at 0; in its wrapping row a height of 0 hides the header.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        if (!mRefreshing) {
            // Switches between the release hint and the pull hint at the content height.
            mHeaderHint.setText(lp.height > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void setFooterPull(int pull) {
        pull = Math.max(0, pull);
        // The bottom padding is the pull distance, read back by onTouchEvent on the next move and
        // on release.
        mFooter.setPadding(0, 0, 0, pull);
        if (!mPullLoading) {
            mFooterHint.setText(pull > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
        }
    }

    private void startLoadMore() {
        // Guards both callers, the footer click and the release, against disabled load-more or a
        // load already running.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(VISIBLE);
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
