/*
 * Robolectric tests of MainActivity's "我的" tab against the loopback backend that AppTestBase
 * restarts before each test. The first seeds a profile for user 1004, opens the tab, waits for the
 * name, signature and head image, clicks every row and opens the last started screen with its
 * intent. The second checks the refusal toast for an unknown user and that an empty reply leaves
 * the shown name as it was.
 */
package com.lorvora.assistclient.Fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.ApplicationSettingActivity;
import com.lorvora.assistclient.activity.IndividualActivity;
import com.lorvora.assistclient.activity.MainActivity;
import com.lorvora.assistclient.activity.MainActivityTest;
import com.lorvora.assistclient.activity.PerfectMessageActivityTest;
import com.lorvora.assistclient.activity.PushActivity;
import com.lorvora.assistclient.activity.ServiceInfoList;
import com.lorvora.assistclient.activity.WalletActivity;
import com.lorvora.assistclient.constant.AddressConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTestBase {

    @Test
    public void showsTheServersProfileAndEachRowOpensItsScreen() throws Exception {
        // Seeds the profile on the backend before the app opens; imgHead is whatever
        // PerfectMessageActivityTest.uploadJpeg returns.
        backend("editAndApplyWaiter", "idUser", "1004", "idSchool", "2", "nameUser", "赵敏",
                "flagSex", "1", "numCard", "11010519491231002X", "nameDepartment", "数学系", "varSign", "有求必应",
                "imgHead", PerfectMessageActivityTest.uploadJpeg("head1004.jpg"));
        MainActivity a = MainActivityTest.open(app, "1004");
        View mine = MainActivityTest.showTab(a, "我的").getView();
        // The profile comes over real HTTP, so this runs the main looper until the reply has been
        // shown.
        waitFor(() -> "赵敏".equals(text(mine, R.id.tv_message)));
        assertEquals("有求必应", text(mine, R.id.tv_signature));
        waitFor(() -> ((ImageView) mine.findViewById(R.id.circleimage)).getDrawable() instanceof BitmapDrawable);

        // Rows and screens pair by index; waitForStart consumes started intents until one for the
        // matching class appears.
        int[] rows = {R.id.function_btn, R.id.wallet, R.id.serve, R.id.push, R.id.individual};
        Class<?>[] screens = {ApplicationSettingActivity.class, WalletActivity.class, ServiceInfoList.class,
                PushActivity.class, IndividualActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            started = waitForStart(a, screens[i]);
        }
        // The last row's intent builds IndividualActivity, so it gets whatever extras the fragment
        // put there.
        IndividualActivity person = Robolectric.buildActivity(IndividualActivity.class, started).setup().get();
        View page = person.getWindow().getDecorView();
        waitFor(() -> "姓名：赵敏".equals(text(page, R.id.tv_name)));
        // The expected line ties the seeded flagSex "1" to 女 and idSchool "2" to that school name.
        assertEquals("性别：女 学校：华东师范大学 院系：数学系 身份证号：11010519491231002X 签名：有求必应",
                text(page, R.id.tv_sex) + " " + text(page, R.id.tv_school) + " " + text(page, R.id.tv_department)
                        + " " + text(page, R.id.tv_card) + " " + text(page, R.id.tv_signature));
        waitFor(() -> ((ImageView) person.findViewById(R.id.circleimage)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anUnknownUserGetsTheRefusalToastAndAnEmptyReplyIsDropped() throws Exception {
        // Nothing is seeded for 9999 here, so the backend refuses the profile request.
        MainActivityTest.showTab(MainActivityTest.open(app, "9999"), "我的");
        waitFor(() -> ShadowToast.showedToast("接口调用失败,逻辑错误或参数错误!"));

        // This URL answers every request with a 200 and an empty body.
        AddressConstant.URL_PERSON_BK_INFO = replying("", null);
        View mine = MainActivityTest.showTab(MainActivityTest.open(app, "1001"), "我的").getView();
        String name = text(mine, R.id.tv_message);
        // Runs the empty reply's callbacks inside this test; the unchanged name shows the reply
        // was dropped.
        settleWorkerThreads();
        assertEquals(name, text(mine, R.id.tv_message));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
