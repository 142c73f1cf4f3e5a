/*
 * Tests LoginActivity's field checks and the screen that each server answer leads to. type writes
 * straight into an EditText. login builds a fresh login screen, fills in the phone and password
 * and taps login; other test classes reuse both helpers. Phones ending 01, 03 and 04 belong to
 * backend users 1001, 1003 and 1004, whose logins lead to MainActivity, LocationActivity and
 * PerfectMessageActivity in turn.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the real login screen and taps login. */
    static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void loginOpensMainAndStoresTheUser() {
        LoginActivity login = login("13800000001", "123456");
        waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // idUser is read from the LoginInfo preferences, the same store the settings and main
        // screen tests read and clear.
        assertEquals("1001", app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("idUser", null));
    }

    @Test
    public void emptyOrMalformedFieldsToastAndSendNothing() {
        LoginActivity login = login("", "123456");
        assertEquals("请填写手机号!", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a phone number, trip the format check instead of the empty
        // check.
        type(login, R.id.edit_phone, "1380000000");
        click(login, R.id.login_btn);
        assertEquals("请输入正确手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_password, "");
        click(login, R.id.login_btn);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        // No dialog appeared, which shows that none of the three bad inputs got as far as a
        // request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverAnswersChooseTheNextScreen() {
        LoginActivity login = login("13800000001", "654321");
        waitForToast("手机号或密码错误");
        // The same screen is reused: after the refused password, the fields are changed and login
        // is tapped again to send a new request.
        type(login, R.id.edit_phone, "13800000003");
        type(login, R.id.edit_password, "123456");
        click(login, R.id.login_btn);
        assertEquals("1003", waitForStart(login, LocationActivity.class).getStringExtra("idUser"));
        waitForToast("请先选择您的学校");
        // Only the phone changes here; the password 123456 stays from the step before.
        type(login, R.id.edit_phone, "13800000004");
        click(login, R.id.login_btn);
        Intent profile = waitForStart(login, PerfectMessageActivity.class);
        assertEquals("1004", profile.getStringExtra("idUser"));
        assertEquals("2", profile.getStringExtra("idSchool"));
        assertEquals("华东师范大学", profile.getStringExtra("nameSchool"));
        assertEquals("2510", profile.getStringExtra("type_code"));
    }
}
