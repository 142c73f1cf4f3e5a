/*
 * Covers receiving returned laundry on ReceiveYiFuActivity. A code is either scanned through the
 * capture screen or typed in, then submitted. A known code finishes the screen, a code of the
 * wrong length is refused before any request, and a code the server does not know shows the
 * server's message while the screen stays open.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReceiveYiFuActivityTest extends AppTestBase {

    @Test
    public void scannedCodeReceivesTheLaundry() {
        MyApplication.cacheIdUser(app, "1001");
        // the order is washing: grabbed and handed to the laundry with its barcode
        backend("getOrder", "idUser", "1001", "numOrder", "D20240018");
        backend("dxGetScanBarcode", "idUser", "1001", "numOrder", "D20240018", "barcode", "123456789012");
        ReceiveYiFuActivity a = Robolectric.buildActivity(ReceiveYiFuActivity.class).setup().get();
        click(a, R.id.oaVip_saoBtn);
        // Reuses the capture helper from ServeParticularsActivityTest, which sends the scanned
        // code back into the code field.
        ServeParticularsActivityTest.scan(a, "123456789012");
        assertEquals("123456789012", ((EditText) a.findViewById(R.id.oaVip_codeEdt)).getText().toString());
        click(a, R.id.submit);
        waitForToast("领取成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongLengthIsRefusedAndUnknownCodeGetsTheServerMessage() {
        MyApplication.cacheIdUser(app, "1001");
        ReceiveYiFuActivity a = Robolectric.buildActivity(ReceiveYiFuActivity.class).setup().get();
        EditText code = a.findViewById(R.id.oaVip_codeEdt);
        // Ten digits are refused locally, while eight digits here and twelve in the other test
        // pass the length check.
        code.setText("1234567890");
        click(a, R.id.submit);
        assertEquals("请输入正确的code码", ShadowToast.getTextOfLatestToast());
        code.setText("12345678");
        click(a, R.id.submit);
        waitForToast("未找到该条码的订单");
        assertFalse(a.isFinishing());
    }
}
