/*
 * Checks the 消息 tab's rows and the system message item shown in a chat, on Robolectric against the
 * test backend that AppTestBase sets up. The first test taps each of the tab's two rows and reads
 * the targetId and title extras of the ConversationActivity intent that each tap starts. The
 * second test builds a PxzMessage from a JSON body and has PxzMessageProvider inflate and bind a
 * view for it inside a real ConversationActivity. It then checks the bound title, the image load
 * and the summary text, and that a tap starts ActivityWebview on the message's url.
 */
package com.lorvora.assistclient.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.ActivityWebview;
import com.lorvora.assistclient.activity.MainActivity;
import com.lorvora.assistclient.activity.MainActivityTest;
import com.lorvora.assistclient.activity.PerfectMessageActivityTest;
import com.lorvora.assistclient.rongim.PxzMessage;
import com.lorvora.assistclient.rongim.PxzMessageProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.model.UIMessage;

public class NotificationFragmentTest extends AppTestBase {

    @Test
    public void rowsOpenTheImChatsWithTheTwoHelpers() {
        MainActivity a = MainActivityTest.open(app, "1001");
        View tab = MainActivityTest.showTab(a, "消息").getView();
        tab.findViewById(R.id.tab_xiaomishu).performClick();
        Intent chat = waitForStart(a, ConversationActivity.class);
        // targetId and title are joined with one space so that a single comparison checks both
        // extras; a missing extra would show up as the text "null".
        assertEquals("bangkeSystem 邦客小秘书", chat.getStringExtra("targetId") + " " + chat.getStringExtra("title"));
        tab.findViewById(R.id.tab_renwudaren).performClick();
        chat = waitForStart(a, ConversationActivity.class);
        assertEquals("bangkerenwu 任务达人", chat.getStringExtra("targetId") + " " + chat.getStringExtra("title"));
    }

    /** The IM kit draws a system message in the chat with the registered provider and passes taps to it. */
    @Test
    public void systemMessageShowsItsTitleAndImageAndOpensItsPage() throws Exception {
        // The JPEG is uploaded first so that imageUri names a file the backend can serve, which
        // gives the provider's image load something to fetch.
        String image = PerfectMessageActivityTest.uploadJpeg("notice7.jpg");
        PxzMessage message = new PxzMessage(new JSONObject().put("title", "本周任务榜").put("imageUri", image)
                .put("url", "http://bangke.example/notice/7").toString().getBytes(StandardCharsets.UTF_8));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent()
                .putExtra("targetId", "bangkeSystem").putExtra("title", "邦客小秘书")).setup().get();
        PxzMessageProvider provider = new PxzMessageProvider();
        // newView is given a null parent, so the item view is inflated without being attached to
        // any list.
        View item = provider.newView(chat, null);
        provider.bindView(item, 0, message, new UIMessage());
        assertEquals("本周任务榜", ((TextView) item.findViewById(R.id.pxz_message_title)).getText().toString());
        ImageView picture = item.findViewById(R.id.pxz_message_pxzImage);
        // The image is polled for rather than checked at once; the picture only counts as shown
        // once the ImageView holds a BitmapDrawable.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals("邦客-系统消息", provider.getContentSummary(message).toString());

        provider.onItemClick(item, 0, message, new UIMessage());
        // Robolectric only records the start intent, so the page activity is built from it here to
        // read what its WebView loaded.
        ActivityWebview page = Robolectric.buildActivity(ActivityWebview.class,
                waitForStart(chat, ActivityWebview.class)).setup().get();
        assertEquals("http://bangke.example/notice/7",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
