/*
 * Covers the launch screen. Without a stored idUser it stays open, and its three buttons open
 * WeixinSyncActivity, RegisterActivity and LoginActivity. With idUser "1001" in the LoginInfo
 * preferences it goes straight to MainActivity and finishes.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartActivityTest extends AppTestBase {

    @Test
    public void withoutStoredUserOffersTheThreeWaysIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.register_btn).getVisibility());
        click(start, R.id.weixinsync_btn);
        waitForStart(start, WeixinSyncActivity.class);
        click(start, R.id.register_btn);
        waitForStart(start, RegisterActivity.class);
        click(start, R.id.login_btn);
        waitForStart(start, LoginActivity.class);
    }

    @Test
    public void storedUserGoesStraightToMain() {
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("idUser", "1001").commit();
        // The controller is kept so that the same instance can be checked for finishing after it
        // moves on.
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = waitForStart(c.get(), MainActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
