/*
 * Launch screen that sends a user with a stored ID straight to MainActivity and closes itself.
 * Otherwise it stays open and offers register, WeChat sync and login buttons, each opening its own
 * activity.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;

public class StartActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.register_btn)
	private Button register_btn;
	@ViewInject(R.id.weixinsync_btn)
	private Button weixinsync_btn;
	@ViewInject(R.id.login_btn)
	private Button login_btn;

	/**
	 * Both colours passed to initSystemBar have an alpha of 00.
	 */
	@Override
	protected void onCreateBefore() {
		// 第一个参数为状态栏颜色值 第二个参数为导航栏颜色值
		initSystemBar(Color.parseColor("#0039D7E1"),
				Color.parseColor("#0039D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_home);
		ViewUtils.inject(this);
		// 清空null
		MyApplication.clearNull();
		// 判断登录
		String idUser = MyApplication.getIdUser(this);
		// Any non-empty ID counts as logged in; an empty or null ID leaves this screen open.
		if (!TextUtils.isEmpty(idUser)) {
			toActivity(MainActivity.class);
			finish(this);
		}
	}

	@Override
	protected void setListener() {
		register_btn.setOnClickListener(this);
		weixinsync_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	/**
	 * 各种按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			toActivity(RegisterActivity.class);
			break;
		case R.id.weixinsync_btn:
			toActivity(WeixinSyncActivity.class);
			break;
		case R.id.login_btn:
			toActivity(LoginActivity.class);
			break;
		default:
			break;
		}
	}

}
