/*
 * Tests MainActivity's tab switching, the push client and IM sign-in, and the double-back exit.
 * open caches the user id and builds the activity. showTab selects a tab by tag and runs the
 * pending fragment transactions so that the returned fragment is the current one;
 * NotificationFragmentTest uses both helpers. The push test resets PushManager's clientId by
 * reflection, then reads ShadowLog to follow the ids and requests the app logs.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.igexin.sdk.PushManager;
import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.Fragments.MineFragment;
import com.lorvora.assistclient.Fragments.NotificationFragment;
import com.lorvora.assistclient.Fragments.ServeFragment;
import com.lorvora.assistclient.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestBase {

    /** Signs the user in the way the app stores it and starts the main screen. */
    public static MainActivity open(Context app, String idUser) {
        MyApplication.cacheIdUser(app, idUser);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows the tab as a tap on its indicator does and returns its fragment. */
    public static Fragment showTab(MainActivity a, String tag) {
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Without this the tab's hide and show transaction may still be pending, and the
        // fragments' visibility would not be up to date.
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchByHidingAndShowingTheirFragments() {
        MainActivity a = open(app, "1001");
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment serve = fm.findFragmentByTag("服务");
        assertTrue(serve instanceof ServeFragment && serve.isVisible());
        Fragment messages = showTab(a, "消息");
        assertTrue(messages instanceof NotificationFragment && messages.isVisible() && serve.isHidden());
        Fragment mine = showTab(a, "我的");
        assertTrue(mine instanceof MineFragment && mine.isVisible() && messages.isHidden());
        // assertSame shows that going back to 服务 reuses the first fragment instead of creating a
        // new one.
        assertSame(serve, showTab(a, "服务"));
        assertTrue(serve.isVisible() && mine.isHidden() && messages.isHidden());
    }

    @Test
    public void pushClientIdReachesTheServerAndTheImConnectsWithItsToken() throws Exception {
        freshPushClient();
        MainActivity a = open(app, "1001");
        waitFor(() -> logged("LoginActivity", "Token连接成功:1001"));
        // The stored rongToken must start with rim-1001-, which ties the IM token to the signed-in
        // user.
        assertTrue(app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("rongToken", "").startsWith("rim-1001-"));
        // Waits until the push SDK has a client id, that id has appeared in a logged request body,
        // the saveClientID URL has been requested, and every logged request has a logged reply, so
        // that no call is still under way.
        waitFor(() -> PushManager.getInstance().getClientid(a) != null && logged("mainli", "\"ClientID\":\""
                + PushManager.getInstance().getClientid(a) + "\"") && logged("mainli", "请求URL:"
                + System.getProperty("assistclient.baseUrl") + "/saveClientID") && count("请求URL:") == count("返回参数:"));
        assertFalse(ShadowToast.showedToast("推送绑定失败,请稍后重启..........")
                || ShadowToast.showedToast("推送绑定失败.........."));

        // at the next start the client id is known at once, and still sent: the server refuses the
        // binding of a user it does not know
        open(app, "9999");
        waitFor(() -> ShadowToast.showedToast("推送绑定失败,请稍后重启.........."));
    }

    @Test
    public void backReturnsToTheServeTabThenTwiceWithinTwoSecondsExits() {
        MainActivity a = open(app, "1001");
        Fragment mine = showTab(a, "我的");
        // The first back from another tab only returns to 服务 and shows no toast.
        pressBack(a);
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(mine.isHidden() && a.getSupportFragmentManager().findFragmentByTag("服务").isVisible());
        assertNull(ShadowToast.getTextOfLatestToast());
        pressBack(a);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Idling 2100 ms goes past the two-second window, so the next back counts as a first press
        // again and shows the toast instead of exiting.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        pressBack(a);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        pressBack(a);
        assertTrue(a.isFinishing());
    }

    private static void pressBack(MainActivity a) {
        // Only ACTION_DOWN is sent; idling the main looper then runs whatever the press posted.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The push SDK registers this device anew, as on the app's first start. */
    private static void freshPushClient() throws Exception {
        // Reflection is needed because clientId is a private field of the SDK's singleton.
        Field id = PushManager.class.getDeclaredField("clientId");
        id.setAccessible(true);
        id.set(PushManager.getInstance(), null);
        // The log is cleared so the later checks only see lines from this start.
        ShadowLog.clear();
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring, so text may be any part of a message logged under tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static long count(String prefix) {
        // Counts only the mainli messages that begin with prefix, so the number of requests can be
        // compared with the number of replies.
        return ShadowLog.getLogsForTag("mainli").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }
}
