package com.lorvora.assistclient.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items behind one list row, made by a SwipeMenuCreator for the row's view type.
 */
public class SwipeMenu {

    private final int mViewType;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
