/*
 * Lets the user bind an Alipay account by typing a phone number or an email address and sending it
 * to the server. The bind button checks the text against a phone pattern and then an email pattern
 * before bindFinish posts it. The success callback parses the reply into a WeixiinSyncEntity and
 * passes it to the handler under a fresh id. On code 1000, handleMessage confirms with a toast,
 * sets a result and closes the screen.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.constant.SysConstant;
import com.lorvora.assistclient.entity.WeixiinSyncEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

/**
 * 支付宝绑定界面
 * 
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener, HandlerUtil.MessageListener {

	@ViewInject(R.id.bind_btn)
	private Button bind_btn;
	@ViewInject(R.id.edit_alipay)
	private EditText edit_alipay;
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;

	private String tv_alipay;
	private RequestParams params;
	private HttpUtils http;
	private Context mContext;
	/**
	 * Static, so every instance of this screen shares it. setupViews fills it from the logged-in
	 * user before any bind can be sent.
	 */
	private static String IdUser;
	private WeixiinSyncEntity mData;

	private static final int REQUEST_BIND = 0;
	/**
	 * Id of the newest response message; handleMessage acts only on a message whose what matches
	 * it.
	 */
	private int tag;

	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_bindalipay);
		IdUser = MyApplication.getLoginInfo(this).getID();
		ViewUtils.inject(this);
		mContext = this;
		initView();
		// Set after the views, since it is needed only once the bind button starts a request.
		http = MyApplication.getInstance().getHttpUtils();
	}

	public void initView() {
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("绑定");
	}

	private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);

	/**
	 * Only code 1000 is acted on; any other code leaves the screen open with no message shown.
	 */
	@Override
	public void handleMessage(Message msg) {
		int MSGWHAT = msg.what;
		if (MSGWHAT == tag) {
			mData = (WeixiinSyncEntity) msg.obj;
			int code = mData.getCode();
			if (1000 == code) {
				ToastUtil.show(mContext, "支付宝绑定成功!");
				Intent intent = new Intent(this, WalletActivity.class);
				// The caller sees RESULT_FIRST_USER after a successful bind, while the back button
				// returns RESULT_OK and the back key RESULT_CANCELED.
				setResult(RESULT_FIRST_USER, intent);
				finish();
			}
		}
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
		bind_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bind_btn:
				tv_alipay = edit_alipay.getText().toString();
				// An empty entry gets the toast at the end of this branch and sends nothing.
				if (tv_alipay != null && !tv_alipay.equals("")) {
					// The phone pattern takes 11 digits starting with 13x, 15x (any digit but 4),
					// 17x, 18x, 145 or 147. For example, 13812345678 fits; 14612345678 does not
					// and is tried against the email pattern.
					if (SysConstant
							.accept(
									"^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$",
									tv_alipay)) {
						// 绑定支付宝手机号
						bindFinish(tv_alipay);
					} else if (SysConstant.accept("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*",
							tv_alipay)) {
						// 绑定支付宝邮箱
						bindFinish(tv_alipay);
					} else {
						// Input matching neither pattern is never sent to the server.
						ToastUtil.show(this, "请输入正确手机号或邮箱!");
					}
				} else {
					ToastUtil.show(mContext, "账号不能为空!");
				}
				break;
			case R.id.back_btn:
				Intent intent = new Intent(this, WalletActivity.class);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	/**
	 * Sends the entered account unchanged for both phone and email. setInit resets the shared
	 * static builder before the adds. A network failure only shows a toast, and the user can press
	 * bind again.
	 */
	public void bindFinish(String tv_alipay) {
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "bindingAlipay");
		MyRequestUtils.add("nameAlipay", tv_alipay);
		MyRequestUtils.add("idUser", IdUser);
		params = MyRequestUtils.getRequestParas(this);
		http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_BINDING_ALIPAY, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("绑定支付宝" + responseInfo.result);
						Gson gson = new Gson();
						mData = gson.fromJson(responseInfo.result, new TypeToken<WeixiinSyncEntity>() {
						}.getType());
						tag = HandlerUtil.generateId();
						handler.sendMessage(handler.obtainMessage(tag, mData));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, getString(R.string.connection_to_server_timed_out),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
