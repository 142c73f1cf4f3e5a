/*
 * Shows the fragment_information layout and, once the base class passes in the inflated view,
 * binds the annotated title field and sets it to white, size-20 text.
 */
package com.lorvora.assistclient.Fragments;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseFragment;

public class InformationFragment extends BaseFragment {

    @ViewInject(R.id.message_text)
    public TextView message_text;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_information;
    }

    @Override
    protected void setupViews(View v) {
        // Injection must run before initView, because message_text stays null until ViewUtils
        // binds it from the inflated view.
        ViewUtils.inject(this,v);
        initView();
    }

    public void initView() {
        message_text.setText("消息");
        message_text.setTextSize(20);
        message_text.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {

    }

}
