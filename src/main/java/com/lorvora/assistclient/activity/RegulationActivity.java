/*
 * Static screen for the binding rules, with a back button. setupViews loads the layout, injects
 * the two views and styles the title in initView. The back click closes the screen through
 * BaseActivity's finish(Activity).
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseActivity;

/**
 * @des 绑定规则说明
 */
public class RegulationActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_regulation);
        // Injection must follow setContentView, because initView uses back_btn and message_text
        // right after it.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
        message_text.setText("绑定规则说明");
    }

    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Same finish(Activity) path the other screens use for their back buttons.
                finish(RegulationActivity.this);
                break;
        }
    }
}
