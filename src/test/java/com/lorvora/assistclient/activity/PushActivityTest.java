/*
 * Checks that PushActivity loads its six push switches from the server and that toggling one is
 * saved. loadedStates opens a fresh activity, waits for the theme panel to appear, and writes each
 * switch as '1' or '0' in SWITCHES order, so a saved change shows up as a different string.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushActivityTest extends AppTestBase {
    /**
     * The array order fixes the string positions; laundry_btn is index 4, so switching it off
     * gives "111101".
     */
    private static final int[] SWITCHES = {R.id.mess_btn, R.id.coach_btn, R.id.supermarket_btn, R.id.expressage_btn,
            R.id.laundry_btn, R.id.fruit_btn};

    private static String loadedStates() {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        View panel = push.findViewById(R.id.theme);
        // The panel becomes visible only after loading, so reading the switches earlier could
        // return their default states.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        StringBuilder states = new StringBuilder();
        for (int id : SWITCHES) {
            states.append(((ToggleButton) push.findViewById(id)).isChecked() ? '1' : '0');
        }
        return states.toString();
    }

    @Test
    public void aToggledSwitchIsSavedAndShownWhenOpenedAgain() {
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("idUser", "1001").commit();
        assertEquals("111111", loadedStates());
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        View panel = push.findViewById(R.id.theme);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        click(push, R.id.laundry_btn);
        waitForToast("设置成功");
        assertEquals("111101", loadedStates());
        // Clears the recorded toasts so the second wait must see a new success toast.
        ShadowToast.reset();
        click(push, R.id.laundry_btn);
        waitForToast("设置成功");
        assertEquals("111111", loadedStates());
    }
}
