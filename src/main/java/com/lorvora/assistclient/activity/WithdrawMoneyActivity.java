/*
 * Sends a withdrawal request for an amount typed by the user. The account comes from the "number"
 * extra and the balance from the "decCash" extra. initView reads both extras, and onClick checks
 * the amount before calling withdrawFinish, which POSTs it with the logged-in user's id. The
 * parsed reply returns through handler under the id in tag, and handleMessage acts only on code
 * 1000.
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
 * Sends a withdrawal request for the entered amount and reports to the caller via setResult:
 * RESULT_FIRST_USER after success, RESULT_OK when backing out.
 */
public class WithdrawMoneyActivity extends BaseActivity implements View.OnClickListener,HandlerUtil.MessageListener{
	
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;
	@ViewInject(R.id.tv_alipay)
	private TextView tv_alipay_number;
	@ViewInject(R.id.edit_alipay)
	private EditText edit_alipay;
	@ViewInject(R.id.withdraw_btn)
	private Button withdraw_btn;


	private static final int REQUEST_WITHDRAW = 1;

	private Context mContext;
	private RequestParams params;
	private HttpUtils http;
	private WeixiinSyncEntity mData;

	/**
	 * Message id for the latest withdrawal reply; withdrawFinish regenerates it before each send.
	 */
	private int tag;
	private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);
	/**
	 * Balance taken from the "decCash" extra. It defaults to 0 when the extra is absent, and then
	 * every amount fails the balance check.
	 */
	private double yonghuyue;


	public void handleMessage(Message msg) {
		int MSGWHAT = msg.what;
		if (MSGWHAT == this.tag) {
			mData = (WeixiinSyncEntity) msg.obj;
			int code = mData.getCode();
			// Only code 1000 is acted on; any other reply code leaves the screen open with no
			// message.
			if (1000 == code) {
				ToastUtil.show(mContext, "提现成功!");
				Intent intent = new Intent(this,WalletActivity.class);
				// The back button gives RESULT_OK, so the caller tells them apart by these values.
				setResult(RESULT_FIRST_USER, intent);
				finish();
			}
		}
	}
	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_withdrawmoney);
		ViewUtils.inject(this);	
		// Assigned before initView, which passes mContext to ToastUtil when no account number is
		// present.
		mContext = this;
		initView();

		http = MyApplication.getInstance().getHttpUtils();
	}

	public void initView() {
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("申请提现");
		Intent intent = getIntent();
		String number=intent.getStringExtra("number");
		yonghuyue = intent.getDoubleExtra("decCash",0);
		// The withdraw button gets its click listener only when a non-empty account "number" extra
		// is present; otherwise tapping it does nothing.
		if(number!=null&&!number.equals("")){
			tv_alipay_number.setText(number);
			withdraw_btn.setOnClickListener(this);
		}else{
			ToastUtil.show(mContext, "请先绑定支付宝账户!");
		}
	}
	@Override	
	protected void setListener() {

		// Only the back button is wired here; initView wires withdraw_btn when an account number
		// exists.
		back_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_btn:
			double withdrawMoney;
			String tv_alipay=edit_alipay.getText().toString();
			if(tv_alipay!=null&&!tv_alipay.equals("")){
				// Requires a number with no leading zero and at most two decimals. For example,
				// "150" and "150.5" pass, while "0.5", "050" and "150.555" fail.
				if(SysConstant.accept("^[1-9][0-9]*(\\.[0-9]{1,2})?$", tv_alipay)){
					withdrawMoney = Double.parseDouble(tv_alipay);
					// The balance is checked before the minimum, so with a balance of 30 an entry
					// of 50 reports insufficient funds rather than the 100 minimum.
					if(withdrawMoney<=yonghuyue){
						if(withdrawMoney>=100){
							withdrawFinish(withdrawMoney);
						}else{
							ToastUtil.show(mContext, "提现金额不能小于100元!");
						}

					}else{
						ToastUtil.show(mContext, "金额不足!");
					}
				}else{
					ToastUtil.show(mContext, "请输入正确金额!");
				}

			}else{
				ToastUtil.show(mContext, "提现金额不能为空!");
			}

			break;
		case R.id.back_btn:
			Intent intent = new Intent(this,WalletActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			break;			
		default:
			break;
		}
	}

	public void withdrawFinish(double withdrawMoney){
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "applyMoney");
		MyRequestUtils.add("idUser",MyApplication.getLoginInfo(this).getID());
		// Concatenation uses Double's text form, so an entry of "150" is sent as "150.0".
		MyRequestUtils.add("amount", withdrawMoney+"");
		params = MyRequestUtils.getRequestParas(this);
		http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_APPLYMONEY, params, new RequestCallBack<String>() {				
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("申请提现" + responseInfo.result);					
				Gson gson = new Gson();
				mData = gson.fromJson(responseInfo.result, new TypeToken<WeixiinSyncEntity>() {}.getType());
				// A fresh id is stored in tag before sending so that handleMessage can match
				// msg.what against it.
				tag= HandlerUtil.generateId();
				handler.sendMessage(handler.obtainMessage(tag, mData));

			}
			public void onFailure(HttpException error, String msg) {
				// On a network failure only a toast is shown, and the screen stays open for
				// another try.
				Toast.makeText(mContext, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
