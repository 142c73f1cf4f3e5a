/*
 * Shows a static about screen: it tints the system bars, inflates activity_about, injects the back
 * button and title, styles the title in white at size 20 and closes itself when the back button is
 * tapped.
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

public class AboutBangKeActivity extends BaseActivity implements View.OnClickListener {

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
		setContentView(R.layout.activity_about);
		// Injection has to follow setContentView, since the annotated views are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		initView();
	}

	public void initView(){
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("关于邦客校园");
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_btn){
			finish(this);
		}
	}
}
