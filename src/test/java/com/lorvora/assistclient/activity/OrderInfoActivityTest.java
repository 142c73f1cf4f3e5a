/*
 * Tests the order detail screen and the GrabState screen that a grab leads to. open caches the
 * user, builds OrderInfoActivity from an intent and waits until line_show is visible, which is how
 * the test knows the order has loaded. The tests grab from the list as user 1001, race two screens
 * for one order, make a grab reply empty, and try a grab as user 1002, who is refused with a
 * toast.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.constant.AddressConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderInfoActivityTest extends AppTestBase {

    private OrderInfoActivity open(String user, Intent i) {
        MyApplication.cacheIdUser(app, user);
        OrderInfoActivity a = Robolectric.buildActivity(OrderInfoActivity.class, i).setup().get();
        // The order fields are read only once line_show is visible, because they are filled in
        // after the load returns.
        waitFor(() -> a.findViewById(R.id.line_show).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(OrderInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void grabFromTheListThenGoServe() {
        BusinessActivity list = BusinessActivityTest.open(1);
        // The go button on the first row of business 1 supplies the intent for order D20240001.
        BusinessActivityTest.rows(list).getView(0, null, list.findViewById(R.id.xlistinfo)).findViewById(R.id.go_btn).performClick();
        OrderInfoActivity a = open("1001", waitForStart(list, OrderInfoActivity.class));
        assertEquals("订单编号：D20240001", text(a, R.id.order_num));
        assertEquals("客户姓名：顾客1", text(a, R.id.buyer_name));
        assertEquals("支付方式：线上支付", text(a, R.id.order_payway));
        assertEquals("订单时间：2024-05-31 23:00:00", text(a, R.id.order_time));
        // The order has two items, and each is one child of shops_line.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.shops_line)).getChildCount());
        click(a, R.id.btn_go);
        Intent state = waitForStart(a, GrabState.class);
        GrabState g = Robolectric.buildActivity(GrabState.class, state).setup().get();
        assertEquals("抢单成功", ((TextView) g.findViewById(R.id.tv_content)).getText().toString());
        // 再抢一单 opens a new list that shows each order left once
        GrabState again = Robolectric.buildActivity(GrabState.class, state).setup().get();
        click(again, R.id.btn_again);
        BusinessActivity more = Robolectric.buildActivity(BusinessActivity.class, waitForStart(again, BusinessActivity.class)).setup().get();
        waitFor(() -> BusinessActivityTest.rows(more).getCount() == 10);
        // After settle the count must still be 10, so each remaining order is listed once and no
        // page was added twice.
        RegisterActivityTest.settle();
        assertEquals(10, BusinessActivityTest.rows(more).getCount());
        click(g, R.id.btn_service);
        Intent serve = waitForStart(g, ServeParticularsActivity.class);
        // ServeParticularsActivity gets the same type 1 and order number that were grabbed.
        assertEquals(1, serve.getIntExtra("type", 0));
        assertEquals("D20240001", serve.getStringExtra("order"));
    }

    @Test
    public void takenOrderFailsAndRegrabGoesBackToTheList() throws Exception {
        Intent i = new Intent(app, OrderInfoActivity.class).putExtra("type", 6).putExtra("order", "D20240019");
        // Both screens show order D20240019: the first grab takes it, so the second must fail.
        OrderInfoActivity first = open("1001", i), second = open("1001", i);
        click(first, R.id.btn_go);
        waitForStart(first, GrabState.class);
        click(second, R.id.btn_go);
        Intent state = waitForStart(second, GrabState.class);
        GrabState g = Robolectric.buildActivity(GrabState.class, state).setup().get();
        assertEquals("手慢了还是网慢了，重新来吧", ((TextView) g.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, g.findViewById(R.id.btn_service).getVisibility());
        click(g, R.id.btn_re);
        // btn_re goes back to the business list with the order's type 6.
        assertEquals(6, waitForStart(g, BusinessActivity.class).getIntExtra("type", 0));

        // an empty reply to a grab counts as a failed grab too
        AddressConstant.URL_GET_ORDER = replying("", null);
        OrderInfoActivity third = open("1001", i);
        click(third, R.id.btn_go);
        // The default is true, so the check passes only if isSuccess is explicitly false.
        assertFalse(waitForStart(third, GrabState.class).getBooleanExtra("isSuccess", true));
    }

    @Test
    public void helperUnderReviewCannotGrab() {
        OrderInfoActivity a = open("1002", new Intent(app, OrderInfoActivity.class).putExtra("type", 4).putExtra("order", "D20240015"));
        assertEquals("顺丰速运", text(a, R.id.shops_name));
        click(a, R.id.btn_go);
        waitForToast("邦客审核通过后才可抢单哦");
        // No activity was started and the screen stays open, so the refused grab leads nowhere.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
