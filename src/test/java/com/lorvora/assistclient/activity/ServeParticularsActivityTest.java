/*
 * Tests the order detail screen for a plain order (type 1) and a laundry order (type 5). It covers
 * the order fields and status images, dialling the customer, and completing with a service code.
 * The laundry route scans a barcode, receives the clothes on ReceiveYiFuActivity, and only then
 * takes the service code. scan, open and image are also used by other tests.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import zxing.activity.CaptureActivity;

public class ServeParticularsActivityTest extends AppTestBase {

    /** Opens the capture screen the activity started, types the code there and hands its result back as the host does. */
    static void scan(Activity from, String code) {
        Intent request = waitForStart(from, CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // The capture layout's root is the first child of the content view; its child 0 is read as
        // the code field and child 1 as the confirm button, so this helper depends on that order.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(code);
        root.getChildAt(1).performClick();
        // The result code and the intent the capture screen set are handed back with the original
        // request, as if the capture screen had returned.
        shadowOf(from).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    static ServeParticularsActivity open(int type, String order) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ServeParticularsActivity.class).putExtra("type", type).putExtra("order", order);
        ServeParticularsActivity a = Robolectric.buildActivity(ServeParticularsActivity.class, i).setup().get();
        // A visible scroll view means the order details have loaded.
        waitFor(() -> a.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        return a;
    }

    static int image(Activity a, int id) {
        // Status images are compared by the resource id the drawable was created from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void login() {
        MyApplication.cacheIdUser(app, "1001");
    }

    @Test
    public void servedOrderDialsAndCompletesWithServiceCode() {
        login();
        ServeParticularsActivity a = open(1, "D20240021");
        assertEquals("D20240021", ((TextView) a.findViewById(R.id.indent_number)).getText().toString());
        assertEquals("2024-05-30 18:00:00", ((TextView) a.findViewById(R.id.indent_time)).getText().toString());
        assertEquals(R.mipmap.fuwuxiangqing_fuwuzhong, image(a, R.id.serving_pictrue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.complete_btn).getVisibility());
        // dial button
        Intent dial = new Intent(Intent.ACTION_DIAL);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registering a resolver for this dial intent lets the dial intent resolve under
        // Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial.setData(android.net.Uri.parse("tel:13900001010")), dialer);
        click(a, R.id.function_btn);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // The number dialled must be the customer's number taken from the order.
        assertEquals("tel:13900001010", started.getDataString());
        // wrong code refused with the server's message, right one completes
        ((EditText) a.findViewById(R.id.edit_commodity)).setText("0000");
        click(a, R.id.complete_btn);
        waitForToast("服务码错误");
        ((EditText) a.findViewById(R.id.edit_commodity)).setText("1101");
        click(a, R.id.complete_btn);
        waitForToast("提交成功");
        waitFor(() -> a.findViewById(R.id.no_complete).getVisibility() == View.GONE);
        assertEquals(R.mipmap.fuwuxiangqing_yiwancheng_an, image(a, R.id.complete_pictrue));
        // an order the server does not know shows its message
        open(1, "D20249999");
        waitForToast("订单不存在");
    }

    @Test
    public void laundryGoesThroughBarcodeReceiveAndServiceCode() {
        login();
        // This backend call sets up order D20240017 for user 1001 before the screen loads it.
        backend("getOrder", "idUser", "1001", "numOrder", "D20240017");
        ServeParticularsActivity a = open(5, "D20240017");
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_xiyi_btn).getVisibility());
        // A laundry order shows the laundry buttons and hides the service-code field.
        assertEquals(View.GONE, a.findViewById(R.id.edit_commodity).getVisibility());
        click(a, R.id.complete_btn);
        // Completing before any barcode has been scanned is refused locally.
        assertEquals("请扫描正确的code码", ShadowToast.getTextOfLatestToast());
        click(a, R.id.complete_btn2);
        // complete_btn2 starts the capture screen, and the scanned code lands in edit_commodity2.
        scan(a, "12345678");
        assertEquals("12345678", ((EditText) a.findViewById(R.id.edit_commodity2)).getText().toString());
        click(a, R.id.complete_btn);
        waitForToast("提交成功");
        waitFor(() -> a.findViewById(R.id.complete_btn).getVisibility() == View.GONE);
        // the clothes come back: typed in on the receive screen
        ReceiveYiFuActivity r = Robolectric.buildActivity(ReceiveYiFuActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.oaVip_codeEdt)).setText(" 12345678 ");
        // The typed code has spaces around it and is still accepted.
        click(r, R.id.submit);
        waitForToast("领取成功");
        ServeParticularsActivity b = open(5, "D20240017");
        // After the clothes are received, the reopened order hides the laundry buttons and takes a
        // service code like a plain order.
        assertEquals(View.GONE, b.findViewById(R.id.line_xiyi_btn).getVisibility());
        ((EditText) b.findViewById(R.id.edit_commodity)).setText("5001");
        click(b, R.id.complete_btn);
        waitForToast("提交成功");
        waitFor(() -> b.findViewById(R.id.no_complete).getVisibility() == View.GONE);
    }
}
