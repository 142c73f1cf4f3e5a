/*
 * Tests the settings screen's two actions that ask for confirmation first: clearing cached files
 * and logging out. answer taps a button in the newest dialog, then idles the main looper so that
 * work posted by the click runs before the checks. file creates real files under the app's cache
 * and external directories, so the test can check afterwards that the files and their subfolders
 * are gone.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ApplicationSettingActivityTest extends AppTestBase {

    /**
     * Only the latest dialog is taken, so each call must come right after the click that opened
     * the dialog it should answer.
     */
    private static Dialog answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return d;
    }

    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // mkdirs is needed for nested names such as img/b.jpg; createNewFile must return true, so
        // a file left over from an earlier run fails the setup instead of going unnoticed.
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f;
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // The files sit both flat and nested across the internal cache, the external cache and the
        // external files photo folder, so the clear must reach all of these places.
        File[] cached = {file(app.getCacheDir(), "a.tmp"), file(app.getCacheDir(), "img/b.jpg"),
                file(app.getExternalCacheDir(), "c.tmp"), file(app.getExternalFilesDir(null), "photo/d.jpg")};
        ApplicationSettingActivity settings = Robolectric.buildActivity(ApplicationSettingActivity.class).setup().get();
        click(settings, R.id.clear_cache);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认要清除缓存", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        answer(R.id.btn_ok);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        for (File f : cached) {
            assertFalse(f.getPath(), f.exists());
        }
        // The img and photo folders themselves must be removed, not just emptied.
        assertFalse(cached[1].getParentFile().exists());
        assertFalse(cached[3].getParentFile().exists());
    }

    @Test
    public void aboutOpensAndLogOutClearsTheUserAndClosesTheScreens() {
        SharedPreferences login = app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        login.edit().putString("idUser", "1001").commit();
        ApplicationSettingActivity settings = Robolectric.buildActivity(ApplicationSettingActivity.class).setup().get();
        click(settings, R.id.about_bangke);
        AboutBangKeActivity about = Robolectric.buildActivity(AboutBangKeActivity.class,
                waitForStart(settings, AboutBangKeActivity.class)).setup().get();

        click(settings, R.id.leave_btn);
        assertEquals("你真要退出邦客么？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // Cancel comes first, to show that dismissing the dialog leaves idUser stored and the
        // screen open.
        answer(R.id.btn_cancel);
        assertEquals("1001", login.getString("idUser", null));
        assertFalse(settings.isFinishing());

        click(settings, R.id.leave_btn);
        answer(R.id.btn_ok);
        assertNull(login.getString("idUser", null));
        assertTrue(settings.isFinishing());
        // The about screen opened earlier also finishes, so logging out closes more than the
        // settings screen.
        assertTrue(about.isFinishing());
    }
}
