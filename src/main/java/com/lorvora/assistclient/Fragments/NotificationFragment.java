/*
 * Shows the message screen. After binding its annotated views it styles the title, then registers
 * itself as the click listener for two table rows. Each row opens a RongIM private chat with a
 * fixed target id and display title, launched from the host activity.
 */
package com.lorvora.assistclient.Fragments;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseFragment;

import io.rong.imkit.RongIM;

public class NotificationFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.message_text)
    private TextView message_text;

    @ViewInject(R.id.tab_xiaomishu)
    private TableRow tab_xiaomishu;

    @ViewInject(R.id.tab_renwudaren)
    private TableRow tab_renwudaren;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void setupViews(View view) {
        ViewUtils.inject(this,view);
        message_text.setText("消息");
        message_text.setTextSize(20);
        message_text.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        tab_xiaomishu.setOnClickListener(this);
        tab_renwudaren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab_xiaomishu:
                // The second and third arguments are the chat target id and the title shown in the
                // conversation; changing the id opens a different conversation.
                RongIM.getInstance().startPrivateChat(getActivity(),"bangkeSystem","邦客小秘书");
                break;
            case R.id.tab_renwudaren:
                RongIM.getInstance().startPrivateChat(getActivity(),"bangkerenwu","任务达人");
                break;
            default: break;
        }
    }
}
