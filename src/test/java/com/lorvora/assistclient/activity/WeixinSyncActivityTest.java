/*
 * Drives the WeChat account-sync screens under Robolectric, and builds each next activity from the
 * intent the previous one started. The first test follows a fresh phone through WeixinSyncActivity
 * with its requested code, then EncryptionActivity to set a password, then a login that lands on
 * LocationActivity. The second test checks the toast each of the two screens raises for empty,
 * already registered or mistyped input, and checks that no dialog was shown.
 */
package com.lorvora.assistclient.activity;

import static com.lorvora.assistclient.activity.LoginActivityTest.login;
import static com.lorvora.assistclient.activity.LoginActivityTest.type;
import static com.lorvora.assistclient.activity.RegisterActivityTest.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WeixinSyncActivityTest extends AppTestBase {

    @Test
    public void syncThenSetPasswordThenLoginWorks() {
        WeixinSyncActivity sync = Robolectric.buildActivity(WeixinSyncActivity.class).setup().get();
        type(sync, R.id.edit_verify, requestCode(sync, "13900000021"));
        click(sync, R.id.register_btn);
        Intent next = waitForStart(sync, EncryptionActivity.class);
        // The phone reaches EncryptionActivity as a serializable extra under "tv_phone", and the
        // sync screen must already be finishing once it has started the next one.
        assertEquals("13900000021", next.getExtras().getSerializable("tv_phone"));
        assertTrue(sync.isFinishing());
        EncryptionActivity enc = Robolectric.buildActivity(EncryptionActivity.class, next).setup().get();
        type(enc, R.id.edit_set_pass, "abc123");
        type(enc, R.id.edit_repetition_pass, "abc123");
        click(enc, R.id.register_btn);
        waitForStart(enc, LoginActivity.class);
        assertEquals("密码设置完成，请登陆!", ShadowToast.getTextOfLatestToast());
        // a new user has no school yet: the login is accepted and asks for one
        waitForStart(login("13900000021", "abc123"), LocationActivity.class);
    }

    @Test
    public void syncErrorPaths() {
        WeixinSyncActivity sync = Robolectric.buildActivity(WeixinSyncActivity.class).setup().get();
        click(sync, R.id.register_btn);
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        type(sync, R.id.edit_phone, "13800000001");
        click(sync, R.id.getverify_btn);
        // Asking for a code for an already registered number sends the user to LoginActivity
        // instead of going on with the sync.
        waitForStart(sync, LoginActivity.class);
        assertEquals("该手机号已经注册,请登录!", ShadowToast.getTextOfLatestToast());
        String code = requestCode(sync, "13800000006");
        click(sync, R.id.register_btn);
        // The empty-code toast is checked straight after the click, whereas the wrong code's
        // failure below is awaited with waitForToast.
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        type(sync, R.id.edit_verify, code + "1");
        click(sync, R.id.register_btn);
        waitForToast("验证码验证失败!");
        type(sync, R.id.edit_verify, code);
        click(sync, R.id.register_btn);
        Intent next = waitForStart(sync, EncryptionActivity.class);
        // This phone has synced WeChat but has no app password, so the flow still moves on to the
        // password step.
        assertEquals("用户已注册微信，但App用户未设置密码!", ShadowToast.getTextOfLatestToast());
        EncryptionActivity enc = Robolectric.buildActivity(EncryptionActivity.class, next).setup().get();
        type(enc, R.id.edit_set_pass, "abcd");
        click(enc, R.id.register_btn);
        // "abcd" is inside the 4-16 length and the repeat field is still empty, so this toast
        // shows a letters-only password fails the format check before the two entries are
        // compared.
        assertEquals("请输入4-16位数字和字母组合!", ShadowToast.getTextOfLatestToast());
        type(enc, R.id.edit_set_pass, "abc123");
        type(enc, R.id.edit_repetition_pass, "abc124");
        click(enc, R.id.register_btn);
        assertEquals("与原密码不符，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
