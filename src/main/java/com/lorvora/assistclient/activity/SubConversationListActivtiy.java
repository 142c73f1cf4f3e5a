/*
 * Shows the subconversationlist layout with no listeners of its own, with a status bar colour of
 * 0xff39D7E1.
 */
package com.lorvora.assistclient.activity;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseActivity;

public class SubConversationListActivtiy extends BaseActivity  {
	@Override
	protected void onCreateBefore() {
		// 第一个参数为状态栏颜色值 第二个参数为导航栏颜色值
		initSystemBar(0xff39D7E1, 0x0000f000);
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.subconversationlist);
	}

	@Override
	protected void setListener() {
	}
}
