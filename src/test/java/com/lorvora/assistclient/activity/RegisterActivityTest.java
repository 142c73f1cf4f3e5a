/*
 * Exercises registration. A phone number asks the server for a code, and local checks on the
 * phone, code and password refuse bad input without sending anything. A successful registration
 * ends in a location dialog whose OK button opens LocationActivity, and a phone that is already
 * registered is sent to LoginActivity. requestCode and settle are shared helpers, and requestCode
 * reads the sent code from BackendServer.
 */
package com.lorvora.assistclient.activity;

import static com.lorvora.assistclient.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class RegisterActivityTest extends AppTestBase {

    /** Asks for a code and waits for the countdown on the button; returns the code the server sent. */
    static String requestCode(android.app.Activity a, String phone) {
        type(a, R.id.edit_phone, phone);
        click(a, R.id.getverify_btn);
        closeAfterTest(a);
        Button b = a.findViewById(R.id.getverify_btn);
        // The countdown text on a disabled button appears only after the server accepted the
        // request, so the code is known to exist when it is read next.
        waitFor(() -> b.getText().toString().endsWith("秒)重新发送验证码") && !b.isEnabled());
        return BackendServer.lastCode(phone);
    }

    /** Gives a request that should not have been sent time to answer. */
    static void settle() {
        try {
            // A fixed 300 ms wait followed by idling the main looper lets any late response run;
            // afterwards the test can only say that nothing arrived in that window.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // Interruption is turned into an AssertionError, so the test fails instead of carrying
            // on silently.
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerThenLocationDialogOkOpensSchoolChoice() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_verify, requestCode(reg, "13900000011"));
        type(reg, R.id.edit_set_pass, "abc123");
        type(reg, R.id.edit_repetition_pass, "abc123");
        click(reg, R.id.register_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("体验邦客服务需要定位您的学校\n\n是否允许定位？", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        Intent next = waitForStart(reg, LocationActivity.class);
        // The idUser extra handed to LocationActivity must be non-empty.
        assertTrue(next.getStringExtra("idUser").length() > 0);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void localChecksToastAndSendNothing() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.getverify_btn);
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        // "12000000000" has eleven digits but is still refused, and the lastCode check below
        // proves that no code was sent for it.
        type(reg, R.id.edit_phone, "12000000000");
        click(reg, R.id.getverify_btn);
        assertEquals("请输入正确手机号码!", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastCode("12000000000"));
        String code = requestCode(reg, "13900000012");
        click(reg, R.id.register_btn);
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_verify, code);
        // "1234" fails the 4-16 letters-and-digits rule; after that "abc123" passes the rule but
        // differs from the repeated "1234", which gives the mismatch toast.
        type(reg, R.id.edit_set_pass, "1234");
        type(reg, R.id.edit_repetition_pass, "1234");
        click(reg, R.id.register_btn);
        assertEquals("请输入4-16位数字和字母组合!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_set_pass, "abc123");
        click(reg, R.id.register_btn);
        assertEquals("与原密码不符，请重新输入!", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the refused clicks may produce the registration dialog or start another screen,
        // even after settle.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void registeredPhoneGoesToLogin() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This phone is already registered, so asking for a code jumps to LoginActivity and closes
        // this screen.
        type(reg, R.id.edit_phone, "13800000001");
        click(reg, R.id.getverify_btn);
        waitForStart(reg, LoginActivity.class);
        assertEquals("该手机号已经注册,请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
    }
}
