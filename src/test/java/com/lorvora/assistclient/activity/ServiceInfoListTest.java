/*
 * Tests the helper's order list, an XListView with a header and a footer. It covers loading pages
 * by tapping the footer, opening an order's details, recovering after a failed first load, and
 * swipe-to-delete, which opens only on a completed order. Before each test user 1001 is stored in
 * the LoginInfo preferences, and rows and loadMore come from WalletActivityTest.
 */
package com.lorvora.assistclient.activity;

import static com.lorvora.assistclient.activity.WalletActivityTest.loadMore;
import static com.lorvora.assistclient.activity.WalletActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.MyServiceInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ServiceInfoListTest extends AppTestBase {

    @Before
    public void logInSeededHelper() {
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("idUser", "1001").commit();
    }

    private static String orderAt(ListView list, int row) {
        // Adapter position 0 is the header, so data row 0 is item 1.
        return ((MyServiceInfo.DataEntity) list.getAdapter().getItem(row + 1)).getNumOrder();
    }

    /** Drags the list's row (header counted) from its right edge to its left edge, as a finger would. */
    private static ViewGroup swipeLeft(ListView list, int position) {
        // ListView keeps child views only for visible positions, so the child index is the
        // position minus the first visible one.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Touch starts 5 px inside the right edge, moves 20 px, slides to x = 5 and lifts there;
        // for a 720 px row the x values are 715, 695, 5, 5, sent 10 ms apart.
        float[] xs = {right, right - 20, 5, 5};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling runs whatever the touch sequence posted before the row's scroll offset is read.
        ShadowLooper.idleMainLooper();
        return row;
    }

    @Test
    public void myOrdersPageAndARowOpensItsDetails() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // Each of the nine grabs must answer code 1000; afterwards the first page stops at ten
            // rows and the footer brings in the eleventh.
            assertEquals(1000, backend("getOrder", "idUser", "1001", "numOrder", "D2024000" + i).getInt("code"));
        }
        ServiceInfoList screen = Robolectric.buildActivity(ServiceInfoList.class).setup().get();
        ListView list = screen.findViewById(R.id.slistView);
        waitFor(() -> rows(list) == 10);
        loadMore(list);
        waitFor(() -> rows(list) == 11);
        assertEquals("D20240022", orderAt(list, 10));
        assertTrue(WalletActivityTest.rowText(list, 10, R.id.item_sendname).endsWith("   2024-05-28 16:00:00"));
        // Position 11 is data row 10 plus the header.
        list.performItemClick(null, 11, 11);
        Intent details = waitForStart(screen, ServeParticularsActivity.class);
        assertEquals("D20240022", details.getStringExtra("order"));
        assertEquals(4, details.getIntExtra("type", 0));
    }

    @Test
    public void aFailedFirstLoadShowsTheListAndTheNextLoadAsksForPageOneAgain() {
        // The static address is swapped so the first load fails, and it is put back before the
        // next load.
        AddressConstant.URL_MY_GET_ORDERLIST = REFUSED;
        ServiceInfoList screen = Robolectric.buildActivity(ServiceInfoList.class).setup().get();
        waitForToast("网络连接不畅");
        // After the failure the progress bar is hidden and the list is shown, so the footer can
        // still be tapped.
        assertEquals(View.GONE, screen.findViewById(R.id.pb_bar).getVisibility());
        ListView list = screen.findViewById(R.id.slistView);
        assertEquals(View.VISIBLE, list.getVisibility());
        AddressConstant.URL_MY_GET_ORDERLIST = AddressConstant.BASE_URL + "/myGetOrderList";
        loadMore(list);
        // Getting two rows with D20240021 first shows that the retry asked for page one, not page
        // two.
        waitFor(() -> rows(list) == 2);
        assertEquals("D20240021", orderAt(list, 0));
    }

    @Test
    public void onlyACompletedOrderSwipesOpenAndDeletingRemovesIt() {
        ServiceInfoList screen = Robolectric.buildActivity(ServiceInfoList.class).setup().get();
        ListView list = screen.findViewById(R.id.slistView);
        // At least three children (header and two rows) must be laid out before swipeLeft can find
        // the row views.
        waitFor(() -> rows(list) == 2 && list.getChildCount() >= 3);
        assertEquals("D20240021", orderAt(list, 0));
        // The first data row is the uncompleted D20240021, and its scroll offset stays 0 after the
        // swipe.
        assertEquals(0, swipeLeft(list, 1).getScrollX());
        // a sideways swipe on a row without a menu does not open it either
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(screen).getNextStartedActivity());
        ViewGroup done = swipeLeft(list, 2);
        // The menu is child 1 of the row and its first child is the delete button; a scroll equal
        // to that button's width means the menu is fully open.
        View delete = ((ViewGroup) done.getChildAt(1)).getChildAt(0);
        assertTrue(delete.getWidth() > 0);
        assertEquals(delete.getWidth(), done.getScrollX());
        delete.performClick();
        waitForToast("删除成功");
        assertEquals(1, rows(list));
        assertEquals("D20240021", orderAt(list, 0));
    }
}
