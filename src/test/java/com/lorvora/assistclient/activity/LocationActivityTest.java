/*
 * Tests school search on LocationActivity, which open starts with idUser 1003. Typing in
 * edit_search sends a search to the backend, and the results fill the itemline list. The tests
 * check a tap on a result, that a late reply to an older search leaves the list alone, and that
 * clearing the text empties the list.
 */
package com.lorvora.assistclient.activity;

import static com.lorvora.assistclient.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.constant.AddressConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class LocationActivityTest extends AppTestBase {

    private LocationActivity open() {
        return Robolectric.buildActivity(LocationActivity.class,
                new Intent(app, LocationActivity.class).putExtra("idUser", "1003")).setup().get();
    }

    @Test
    public void typingListsMatchingSchoolsAndTapOpensProfileForm() {
        LocationActivity loc = open();
        type(loc, R.id.edit_search, "上海");
        ListView list = loc.findViewById(R.id.itemline);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // measure and a 480 by 800 layout make the ListView create its child views; without them
        // getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("上海理工大学", ((TextView) list.getChildAt(1)).getText().toString());
        // Position and id 1 pick the second school, and the next intent carries its idSchool as
        // "4".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = waitForStart(loc, PerfectMessageActivity.class);
        assertEquals("1003", next.getStringExtra("idUser"));
        assertEquals("4", next.getStringExtra("idSchool"));
        PerfectMessageActivity form = Robolectric.buildActivity(PerfectMessageActivity.class, next).setup().get();
        assertEquals("上海理工大学", ((EditText) form.findViewById(R.id.edit_school)).getText().toString());
    }

    @Test
    public void aLateReplyToAnEarlierSearchDoesNotReplaceTheList() throws Exception {
        LocationActivity loc = open();
        CountDownLatch late = new CountDownLatch(1);
        String schools = AddressConstant.URL_GET_SCHOOLLIST;
        // The reply for the 大学 search is made to wait on late, so it can be released only after a
        // newer search has finished.
        AddressConstant.URL_GET_SCHOOLLIST = replying(backend("getSchoolList", "nameSchool", "大学").toString(), late);
        type(loc, R.id.edit_search, "大学");
        // The real URL is restored before the second search, so only the first search is held
        // back.
        AddressConstant.URL_GET_SCHOOLLIST = schools;
        type(loc, R.id.edit_search, "上海");
        ListView list = loc.findViewById(R.id.itemline);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        late.countDown();
        // Once the held reply is released and the worker threads have settled, the list must still
        // show the two 上海 results and not the 大学 results.
        settleWorkerThreads();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void emptySearchClearsTheListAndAsksForText() {
        LocationActivity loc = open();
        type(loc, R.id.edit_search, "大学");
        ListView list = loc.findViewById(R.id.itemline);
        waitFor(() -> list.getAdapter() != null);
        type(loc, R.id.edit_search, "");
        // An empty search removes the adapter altogether instead of leaving an empty one in place.
        assertNull(list.getAdapter());
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
    }
}
