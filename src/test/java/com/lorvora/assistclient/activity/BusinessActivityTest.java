/*
 * Tests BusinessActivity, the order list for the business type given by the type extra. open
 * caches user 1001, builds the activity and waits until the list has rows. rows unwraps the
 * XListView's HeaderViewListAdapter, so that counts and positions cover only the data rows and
 * leave out the header and footer. The first test pages through type 1 with footer taps and
 * pull-down refreshes, and swaps the list URL to REFUSED to cover a network failure. The second
 * test walks types 2 to 6.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.xlistview.XListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BusinessActivityTest extends AppTestBase {

    static BusinessActivity open(int type) {
        MyApplication.cacheIdUser(RuntimeEnvironment.getApplication(), "1001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("type", type);
        BusinessActivity a = Robolectric.buildActivity(BusinessActivity.class, i).setup().get();
        // Callers can read the list as soon as open returns, because open waits until at least one
        // row has loaded.
        waitFor(() -> rows(a).getCount() > 0);
        return a;
    }

    static ListAdapter rows(BusinessActivity a) {
        // getAdapter returns the wrapper that holds XListView's header and footer;
        // getWrappedAdapter gives the data rows alone.
        return ((HeaderViewListAdapter) ((XListView) a.findViewById(R.id.xlistinfo)).getAdapter()).getWrappedAdapter();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void canteenPagesThroughRefreshAndLoadMore() {
        // a finger pulls the list, so the screen is in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        BusinessActivity a = open(1);
        XListView list = a.findViewById(R.id.xlistinfo);
        assertEquals("食堂", ((TextView) a.findViewById(R.id.message_text)).getText().toString());
        // Page 1 holds 10 rows; after the footer load the count is 11, so page 2 adds one row.
        assertEquals(10, rows(a).getCount());
        // at rest the pull-to-refresh header takes no space
        assertEquals(0, list.getChildAt(0).getHeight());
        assertEquals("宫保鸡丁饭", text(rows(a).getView(0, null, list), R.id.title));
        // tapping the footer loads page 2, also after a tap whose load failed on the network
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        AddressConstant.URL_GET_ROB_ORDERLIST = REFUSED;
        // The footer is the last item of the wrapping adapter, at getCount() - 1; clicking the
        // view getView returns for it starts the next-page load.
        all.getView(all.getCount() - 1, null, list).performClick();
        waitForToast("网络连接不畅");
        // The real URL is restored after the failed tap, which shows that a failed load does not
        // block the next one.
        AddressConstant.URL_GET_ROB_ORDERLIST = AddressConstant.BASE_URL + "/getRobOrderList";
        all.getView(all.getCount() - 1, null, list).performClick();
        waitFor(() -> rows(a).getCount() == 11);
        // an order is taken elsewhere; pulling down replaces the rows with a fresh page 1, also
        // after a pull whose refresh failed
        backend("getOrder", "idUser", "1001", "numOrder", "D20240001");
        AddressConstant.URL_GET_ROB_ORDERLIST = REFUSED;
        // The toast record is reset so the next waitForToast cannot match the toast left by the
        // failed footer load.
        ShadowToast.reset();
        pullDown(list);
        waitForToast("网络连接不畅");
        AddressConstant.URL_GET_ROB_ORDERLIST = AddressConstant.BASE_URL + "/getRobOrderList";
        pullDown(list);
        // After D20240001 is taken, the refresh shows 10 rows with a different first title, so the
        // 11 earlier rows were replaced and not appended to.
        waitFor(() -> rows(a).getCount() == 10 && "番茄炒蛋饭".equals(text(rows(a).getView(0, null, list), R.id.title)));
    }

    private static void pullDown(XListView list) {
        long t = SystemClock.uptimeMillis();
        // onTouchEvent is called directly instead of dispatchTouchEvent, so the events reach
        // XListView's own touch handling; the single move of 1000 pixels is the long drag.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1000, 0));
    }

    @Test
    public void eachBusinessListsItsOrdersAndOnlyLaundryHasTheShortcut() {
        // The three arrays are indexed by type - 2: for type 2 the expected count is 2, and the
        // first row's text is read from R.id.tv_teach2 and must be 高等数学 2小时; each type shows its
        // first line in a different view.
        int[] counts = {2, 1, 2, 2, 2};
        int[] ids = {R.id.tv_teach2, R.id.title, R.id.title, R.id.tv_teach, R.id.title};
        String[] first = {"高等数学 2小时", "日用品代购", "快递代取", "衬衫x2 外套x1", "水果拼盘"};
        for (int type = 2; type <= 6; type++) {
            BusinessActivity a = open(type);
            assertEquals(counts[type - 2], rows(a).getCount());
            assertEquals(first[type - 2], text(rows(a).getView(0, null, a.findViewById(R.id.xlistinfo)), ids[type - 2]));
            // Only type 5 shows the xiyi button, so only for that type are the row image and the
            // start of ReceiveYiFuActivity checked.
            assertEquals(type == 5 ? View.VISIBLE : View.GONE, a.findViewById(R.id.xiyi).getVisibility());
            if (type == 5) {
                ImageView image = rows(a).getView(0, null, a.findViewById(R.id.xlistinfo)).findViewById(R.id.img_show);
                assertEquals(R.mipmap.service_yifu, shadowOf(image.getDrawable()).getCreatedFromResId());
                click(a, R.id.xiyi);
                waitForStart(a, ReceiveYiFuActivity.class);
            }
        }
    }
}
