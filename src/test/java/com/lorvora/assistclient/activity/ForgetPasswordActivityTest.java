/*
 * Tests the password reset screen, using helpers from LoginActivityTest and RegisterActivityTest.
 * newPassword fills the code and the two password fields and taps reset. requestCode, from
 * RegisterActivityTest, gets a code for a phone number, which is then fed back into the reset. One
 * test resets a password and then tries both the old and the new password at login; the other test
 * walks each local check and server error in turn.
 */
package com.lorvora.assistclient.activity;

import static com.lorvora.assistclient.activity.LoginActivityTest.login;
import static com.lorvora.assistclient.activity.LoginActivityTest.type;
import static com.lorvora.assistclient.activity.RegisterActivityTest.requestCode;
import static com.lorvora.assistclient.activity.RegisterActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordActivityTest extends AppTestBase {

    private static void newPassword(ForgetPasswordActivity f, String code, String pass, String repeat) {
        type(f, R.id.edit_verify, code);
        type(f, R.id.edit_set_pass, pass);
        type(f, R.id.edit_repetition_pass, repeat);
        click(f, R.id.resetpassword_btn);
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String code = requestCode(f, "13800000001");
        newPassword(f, code, "new123", "new123");
        waitForStart(f, LoginActivity.class);
        assertEquals("您已重置密码成功,请登录!", ShadowToast.getTextOfLatestToast());
        // After the reset, the old password 123456 must be refused, and only new123 may reach
        // MainActivity.
        login("13800000001", "123456");
        waitForToast("手机号或密码错误");
        waitForStart(login("13800000001", "new123"), MainActivity.class);
    }

    @Test
    public void resetChecksAndErrorPaths() {
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // No code has been requested yet and the phone field is still empty, so the phone check
        // fires first even though the code is well formed.
        newPassword(f, "123456", "new123", "new123");
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        String code = requestCode(f, "13800000002");
        newPassword(f, "", "new123", "new123");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // 123456 has digits only, so it breaks the rule asking for a mix of digits and letters, 4
        // to 16 long.
        newPassword(f, code, "123456", "123456");
        assertEquals("请输入4-16位数字和字母组合!", ShadowToast.getTextOfLatestToast());
        newPassword(f, code, "new123", "new124");
        assertEquals("与原密码不符，请重新输入！", ShadowToast.getTextOfLatestToast());
        // After settle, none of the rejected attempts may have started another screen.
        settle();
        assertNull(shadowOf(f).getNextStartedActivity());
        // Appending a digit makes the code wrong, so the server's verification fails.
        newPassword(f, code + "1", "new123", "new123");
        waitForToast("验证码验证失败!");
        ForgetPasswordActivity unknown = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // 13900000031 has no account, so the reset sends the user to RegisterActivity and closes
        // this screen.
        newPassword(unknown, requestCode(unknown, "13900000031"), "new123", "new123");
        waitForStart(unknown, RegisterActivity.class);
        assertEquals("手机号未注册(微信和APP)!", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }
}
