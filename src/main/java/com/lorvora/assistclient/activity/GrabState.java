/*
 * Shows the outcome of an attempt to grab an order and routes the user onward. setupViews reads
 * the outcome flag, a type and, on success only, the order number from the launching intent.
 * initView then switches the text, image and buttons between a success layout and a failure
 * layout. Each forward button starts the next screen with the same type and closes this one, so
 * this screen does not stay on the back stack once the user picks a way forward.
 */
package com.lorvora.assistclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseActivity;

public class GrabState extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.img_grab)
    private ImageView img_grab;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.btn_again)
    private Button btn_again;
    @ViewInject(R.id.btn_service)
    private Button btn_service;
    @ViewInject(R.id.btn_re)
    private Button btn_re;


    private String order;//订单编号
    private boolean isSuccess ;//是否成功抢到
    private int type;


    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_grab_state);
        // Fields must be injected before initView runs, since it touches every view field.
        ViewUtils.inject(this);
        isSuccess = getIntent().getBooleanExtra("isSuccess",false);
        type = getIntent().getIntExtra("type",0);
        // order stays null on failure. Only btn_service forwards it, and the failure layout hides
        // that button.
        if (isSuccess){
            order = getIntent().getStringExtra("order");
        }
        initView();
    }


    @Override
    protected void setListener() {
        btn_again.setOnClickListener(this);
        btn_service.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        btn_re.setOnClickListener(this);
    }


    private void initView(){
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));
        // Exactly one retry path is visible in each state: btn_re alone on failure, or the
        // btn_again and btn_service pair on success.
        if (isSuccess){
            message_text.setText("抢单成功");
            tv_content.setText("抢单成功");
            btn_re.setVisibility(View.GONE);
            btn_again.setVisibility(View.VISIBLE);
            btn_service.setVisibility(View.VISIBLE);
            img_grab.setImageResource(R.mipmap.pictrue_bangke_qianbao);
        }else {
            message_text.setText("抢单失败");
            tv_content.setText("手慢了还是网慢了，重新来吧");
            btn_re.setVisibility(View.VISIBLE);
            btn_again.setVisibility(View.GONE);
            btn_service.setVisibility(View.GONE);
            img_grab.setImageResource(R.mipmap.service_shuiguo);
        }
        message_text.setTextSize(20);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_again://再抢一单
                // btn_again and btn_re lead to the same screen with the same type. They differ
                // only in which layout shows them.
                Intent intent = new Intent(GrabState.this,BusinessActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_service://去服务
                // Only this branch forwards order, to the screen that serves the grabbed order.
                Intent intent1 = new Intent(GrabState.this,ServeParticularsActivity.class);
                intent1.putExtra("type",type);
                intent1.putExtra("order",order);
                startActivity(intent1);
                finish();
                break;
            case R.id.btn_re://重抢一单
                Intent intent2 = new Intent(GrabState.this,BusinessActivity.class);
                intent2.putExtra("type",type);
                startActivity(intent2);
                finish();
                break;
        }
    }
}
