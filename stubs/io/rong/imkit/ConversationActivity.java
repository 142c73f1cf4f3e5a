// Stand-in for RongCloud IMKit's conversation screen: built in code, it shows the title and the target's
// name from the registered UserInfoProvider (the target id when the provider knows no such user).
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String targetId = getIntent().getStringExtra("targetId");
        UserInfo user = RongIM.userInfoProvider == null ? null : RongIM.userInfoProvider.getUserInfo(targetId);
        setTitle(title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(title);
        TextView nameView = new TextView(this);
        nameView.setText(user == null ? targetId : user.getName());
        layout.addView(titleView);
        layout.addView(nameView);
        setContentView(layout);
    }
}
