/*
 * Feeds order push broadcasts to the app and checks the notification each one posts and the
 * activity that its tap opens. The pushed Type picks the label in the notification text, and the
 * tap intent carries the order number for OrderInfoActivity to show.
 */
package com.lorvora.assistclient.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.OrderInfoActivity;
import com.lorvora.assistclient.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

public class GePushReceiverTest extends AppTestBase {

    @Test
    public void newOrderPushPostsANotificationWhoseTapOpensThatOrder() {
        MyApplication.cacheIdUser(app, "1001");
        Intent push = new Intent("com.igexin.sdk.action.assistclient").setPackage(app.getPackageName());
        // The message arrives as an int "action" and a JSON "payload" in UTF-8 bytes; Type 1 is
        // expected to come out as the 食堂 label asserted below.
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"Type\":1,\"numOrder\":\"D20240003\"}".getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(push);
        // Robolectric runs the queued broadcast delivery on the main looper, so the looper must be
        // idled before the notification exists.
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under id 100, and the second push's check reads the same id and
        // expects the new text there.
        Notification n = shadowOf(nm).getNotification(100);
        assertEquals("食堂--订单号:D20240003", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));

        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, open).setup().get();
        TextView number = info.findViewById(R.id.order_num);
        // The order number is polled rather than asserted once, so the screen may fill it in after
        // setup returns.
        waitFor(() -> "订单编号：D20240003".equals(number.getText().toString()));

        // the next push reaches a new receiver, and its notification opens the new order
        push.putExtra("payload", "{\"Type\":6,\"numOrder\":\"D20240019\"}".getBytes(StandardCharsets.UTF_8));
        // Calling onReceive directly skips broadcast delivery, so no looper idling is needed
        // before reading the notification.
        new GePushReceiver().onReceive(app, push);
        n = shadowOf(nm).getNotification(100);
        assertEquals("鲜果--订单号:D20240019", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("D20240019", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("order"));
    }
}
