/*
 * Drives the 服务 tab of MainActivity through its badge counts, its row taps, pull-to-refresh and
 * the service switch. pullDown makes one synthetic downward drag at x 50. Before each pull the
 * test changes backend state through backend(...), so that the refresh has a different count to
 * show. Each step waits on the UI rather than reading it at once, because the loads finish later
 * than the taps that start them.
 */
package com.lorvora.assistclient.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.activity.BusinessActivity;
import com.lorvora.assistclient.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServeFragmentTest extends AppTestBase {

    /** Drags the view down from its top and lets go, as a finger pulling to refresh. */
    static void pullDown(View v) {
        // Every event shares one downTime and eventTime t, so only the y positions carry the drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // y doubles from 40 to give six MOVE events at 40, 80, 160, 320, 640 and 1280; the next
        // doubling, 2560, ends the loop, and the UP is sent at the same 1280.
        for (int y = 40; y <= 1280; y *= 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1280, 0));
    }

    @Test
    public void switchBadgesRefreshAndRows() {
        // The id is cached before the activity is built, so that it is in place when setup() runs
        // the activity's create and resume steps.
        MyApplication.cacheIdUser(app, "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View serve = main.getSupportFragmentManager().findFragmentByTag("服务").getView();
        TextView point1 = serve.findViewById(R.id.point_1);
        // seeded switch is on: no overlay, badges per business
        waitFor(() -> "11".equals(point1.getText().toString()));
        assertEquals(View.GONE, serve.findViewById(R.id.service_bg).getVisibility());
        // counts and points are parallel arrays: index i pairs badge R.id.point_{i+1} with its
        // expected text, so point_1 must read "11".
        String[] counts = {"11", "2", "1", "2", "2", "2"};
        int[] points = {R.id.point_1, R.id.point_2, R.id.point_3, R.id.point_4, R.id.point_5, R.id.point_6};
        for (int i = 0; i < 6; i++) {
            assertEquals(counts[i], ((TextView) serve.findViewById(points[i])).getText().toString());
        }
        // each row opens its business list
        int[] rows = {R.id.rl_food, R.id.rl_teach, R.id.rl_supermaket, R.id.rl_ex, R.id.rl_yf, R.id.rl_shuiguo};
        for (int i = 0; i < 6; i++) {
            serve.findViewById(rows[i]).performClick();
            // The rows map to types 1 to 6 in array order, so row i must start BusinessActivity
            // with type i + 1; the default of 0 makes a missing extra fail.
            assertEquals(i + 1, waitForStart(main, BusinessActivity.class).getIntExtra("type", 0));
        }
        // another order gets taken: pulling down reloads the badges
        backend("getOrder", "idUser", "1001", "numOrder", "D20240001");
        pullDown(serve.findViewById(R.id.scrollview_home));
        waitFor(() -> "10".equals(point1.getText().toString()));
        // a refused reply keeps the badges, and the pull still ends
        backend("getOrder", "idUser", "1001", "numOrder", "D20240002");
        // The mark-number URL is pointed at a path the backend refuses with 未知接口, so this refresh
        // gets an error reply instead of counts.
        AddressConstant.URL_GET_MARK_NUM = AddressConstant.BASE_URL + "/getMarkNumber";
        pullDown(serve.findViewById(R.id.scrollview_home));
        waitForToast("未知接口");
        assertEquals("10", point1.getText().toString());
        // isRefreshing must be false, so an error reply still ends the pull instead of leaving the
        // header in its refreshing state.
        assertFalse(((PullToRefreshScrollView) serve.findViewById(R.id.scrollview_home)).isRefreshing());
        // the alarm button switches service off: overlay up, rows dead
        serve.findViewById(R.id.function_btn).performClick();
        waitFor(() -> serve.findViewById(R.id.service_bg).getVisibility() == View.VISIBLE);
        assertFalse(serve.findViewById(R.id.rl_food).isClickable());
        // Reading getBkSwitch from the backend confirms that the tap reached the server and stored
        // bkFlag "1" for the off state.
        assertTrue(backend("getBkSwitch", "idUser", "1001").toString().contains("\"bkFlag\":\"1\""));
        // and on again
        serve.findViewById(R.id.function_btn).performClick();
        waitFor(() -> serve.findViewById(R.id.service_bg).getVisibility() == View.GONE);
        // After the second tap the overlay is gone and the rows are clickable again, so the button
        // toggles both ways.
        assertTrue(serve.findViewById(R.id.rl_food).isClickable());
    }
}
