/*
 * Adds a swipe-out menu to each row of an XListView by wrapping the caller's adapter and handling
 * horizontal drags itself. setAdapter puts MenuAdapter in front of the given adapter, which wraps
 * each row view in a SwipeRow whose menu sits just past its right edge, so opening a menu means
 * scrolling the row by up to the menu's width. swipe keeps per-gesture state in the down point,
 * touched row, starting scroll and claimed flag, while mOpenRow carries an open row into the next
 * gesture. Menus are made when a row is first built, so the creator must be set before the adapter
 * shows rows.
 */
package com.lorvora.assistclient.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.lorvora.assistclient.xlistview.XListView;

/**
 * An XListView whose rows carry a menu on their right. Each row's menu is made by the
 * SwipeMenuCreator for the row's view type. A sideways drag on a row is never a tap on it. Dragging
 * a row to the left reveals its menu; released past half the menu's width the menu stays open,
 * else it closes. Tapping a menu item calls
 * OnMenuItemClickListener.onMenuItemClick(position, menu, index) with the row's adapter position
 * (headers not counted); the row closes unless the listener returns true. Touching another row
 * closes an open menu.
 */
public class SwipeMenuListView extends XListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * The touched row's scroll at the down event, so dragging an open row continues from its menu
     * width.
     */
    private int mStartScroll;
    private boolean mSwiping;
    /**
     * mTouchRow is the SwipeRow under the down event, or null; mOpenRow is the one row left open
     * after a release, if any.
     */
    private SwipeRow mTouchRow, mOpenRow;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swipe sees events on both paths, so a drag that starts on a clickable child is caught;
        // once it returns true, the list takes over the gesture.
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onTouchEvent(ev);
    }

    /** Tracks a horizontal drag on a row; returns true while the drag belongs to the row. */
    private boolean swipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Subtracting the first visible position turns a list position into a child index:
                // row 12 with row 10 first is child 2. Off any row, or on a header, mTouchRow ends
                // null.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching elsewhere snaps the open row shut, while touching the open row keeps it
                // open so it can be dragged back.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                // The drag is claimed only when its horizontal travel passes both the slop and its
                // vertical travel, so vertical drags still scroll the list. Once claimed, it stays
                // claimed until the finger lifts.
                if (!mSwiping && mTouchRow != null
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A copy turned into a cancel makes the list drop its pressed row and pending
                    // click, which is why a sideways drag never taps a row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Clamped to the range 0 to the menu width. With a 200 px menu starting
                    // closed, 80 px of leftward travel scrolls 80, 300 px scrolls 200, and a
                    // rightward drag stays at 0.
                    mTouchRow.scrollTo((int) Math.max(0, Math.min(mTouchRow.menuWidth(), mStartScroll + dx)), 0);
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Past half opens the menu: with a 200 px menu, a release at 101 opens it and
                    // a release at 100 closes it.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth() : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    // Consumed so the list does not treat the release as a click on the row.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** A list row: the adapter's view, with the menu laid out just beyond its right edge. */
    private class SwipeRow extends ViewGroup {
        /**
         * Set by MenuAdapter on each getView, so a click reports the row's current position even
         * after the row is recycled.
         */
        int position;
        /**
         * Made once with the row; because the list recycles rows only within a view type, the menu
         * keeps matching the content.
         */
        final SwipeMenu menu;

        SwipeRow(View content, SwipeMenu menu) {
            super(content.getContext());
            this.menu = menu;
            addView(content);
            LinearLayout menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index);
                        if (!keepOpen) {
                            scrollTo(0, 0);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        /**
         * Child 1 is the menu, so this is the sum of the button widths once measured, and 0 before
         * the first measure.
         */
        int menuWidth() {
            return getChildAt(1).getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the list's full width and the height its own layout params ask for.
            // The menu is then measured with no width limit and exactly the content's height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l, height = b - t;
            // The content fills the row and the menu starts at its right edge: in a 1080 px row
            // with a 200 px menu, the menu spans 1080 to 1280 and is fully shown at scroll 200.
            getChildAt(0).layout(0, 0, width, height);
            getChildAt(1).layout(width, 0, width + getChildAt(1).getMeasuredWidth(), height);
        }
    }

    /** Wraps the caller's adapter, putting each of its views in a SwipeRow; rows keep its view types. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = (SwipeRow) convertView;
            if (row == null) {
                // The creator runs only for new rows, with the item's view type.
                SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(mAdapter.getView(position, null, parent), menu);
            } else {
                // A recycled row may have been left open, so it is shown closed for its new item.
                row.scrollTo(0, 0);
                View old = row.getChildAt(0);
                View content = mAdapter.getView(position, old, parent);
                // If the wrapped adapter returns a new view instead of reusing the old one, that
                // view replaces child 0, which keeps the menu as child 1.
                if (content != old) {
                    row.removeViewAt(0);
                    row.addView(content, 0);
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // The wrapped adapter's view types are kept, which lets a recycled row keep a menu
            // suited to its item.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
