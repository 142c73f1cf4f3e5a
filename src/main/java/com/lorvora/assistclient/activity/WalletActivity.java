/*
 * Shows the user's wallet. It posts method myWallet with the logged-in user's ID, parses the reply
 * with Gson and hands it to a static handler under a freshly generated message id kept in tag.
 * handleMessage only acts on a message whose what equals the current tag, then fills in the total,
 * the balance and a masked copy of the bound Alipay account. The buttons open the binding,
 * withdrawal, rules and bill detail screens, and returns from binding or withdrawal reload the
 * wallet through gainMoney.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lorvora.assistclient.entity.WalletEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

public class WalletActivity extends BaseActivity implements
		View.OnClickListener, HandlerUtil.MessageListener {

	private Context mContext;

	private HttpUtils http;
	private RequestParams params;
	// 返回按钮
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	// 标题
	@ViewInject(R.id.message_text)
	private TextView message_text;
	@ViewInject(R.id.tv_btn)
	private Button tv_btn;
	// 总金额
	@ViewInject(R.id.tv_life)
	private TextView tv_life;
	// 余额
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	// 绑定
	@ViewInject(R.id.binding_btn)
	private Button binding_btn;
	// 提现
	@ViewInject(R.id.withdraw_btn)
	private Button withdraw_btn;
	// 说明
	@ViewInject(R.id.explain_btn)
	private Button explain_btn;
	// 绑定的号码
	@ViewInject(R.id.tv_binding_number)
	private TextView tv_binding_number;

	@ViewInject(R.id.binding_theme)
	private RelativeLayout binding_theme;

	/**
	 * Id of the most recent wallet message; handleMessage ignores any message whose what differs,
	 * such as one sent under an id that a later reply has since replaced.
	 */
	private int tag;
	private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);
	private WalletEntity mData;

	/**
	 * Request codes matched in onActivityResult to tell a return from the bind screen apart from
	 * one from the withdraw screen.
	 */
	private static final int REQUEST_BIND = 0;
	private static final int REQUEST_WITHDRAW = 1;
	private String IDUser;
	/**
	 * Balance from the last code 1000 reply, passed to the withdraw screen; it stays 0 until such
	 * a reply arrives.
	 */
	private double decCash;

	@Override
	public void handleMessage(Message msg) {
		int MSGWHAT = msg.what;

		if (MSGWHAT == tag) {
			mData = (WalletEntity) msg.obj;
			int code = mData.getCode();
			// Only code 1000 updates the screen; 1200 and 2000 show their toasts and any other
			// code shows nothing.
			if (1000 == code) {
				double decTotalAmount = mData.getData().getDecTotalamount();
				decCash = mData.getData().getDecCash();
				String nameAlipay = mData.getData().getNameAlipay();
				tv_life.setText("￥" + decTotalAmount);
				tv_balance.setText("￥" + decCash);
				// A non-empty account name relabels the button as change binding; an empty name
				// leaves the number text as it was.
				if (!nameAlipay.equals("")) {
					binding_btn.setText("修改绑定");
				}
				if (nameAlipay.length() == 0) {

				} else {
					if (nameAlipay.indexOf("@") > 0) {
						String strs[] = nameAlipay.split("@");
						char[] toChars = jiaXH(strs[0], 0);
						String string = new String(toChars) + "@" + strs[1];
						tv_binding_number.setText(string);
					} else {
						tv_binding_number.setText(String.valueOf(jiaXH(nameAlipay, 1)));
					}
				}

			} else if (1200 == code) {
				ToastUtil.show(mContext, "服务器异常!");
			} else if (2000 == code) {
				ToastUtil.show(mContext, "接口调用失败,逻辑错误或参数错误!");
			}
		}
	}

	/**
	 * Replaces characters with '*' starting at a third of the length. Type 1 masks four
	 * characters, or up to the end, e.g. "13812345678" gives "138****5678" and "abcd" gives
	 * "a***". Type 0 masks the middle third, e.g.
	 * "abcdefghi" gives "abc***ghi". Strings under 3 characters are returned unchanged.
	 */
	private char[] jiaXH(String str, int type) {
		char[] toChars = str.toCharArray();
		int num = toChars.length / 3;
		if (num >= 1) {
			if (type == 1) {
				// The length bound stops the four-character mask at the end, e.g. "abcde" masks
				// indices 1 to 4 and gives "a****".
				for (int i = num; i < num + 4 && i < toChars.length; i++) {
					toChars[i] = '*';
				}
			} else {
				// Masks indices num to 2*num - 1, so any characters beyond a multiple of 3 stay
				// unmasked at the end, e.g. "abcdefgh" gives "ab**efgh".
				for (int i = num; i < num * 2; i++) {
					toChars[i] = '*';
				}
			}
		}
		return toChars;
	}

	@Override
	protected void onCreateBefore() {
		// 第一个参数为状态栏颜色值 第二个参数为导航栏颜色值
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_wallet);
		// mContext is used by the toasts in handleMessage and in the request callback.
		mContext = this;

		ViewUtils.inject(this);
		initView();
		// http must be set before gainMoney sends the request, and initView must run first because
		// it sets IDUser.
		http = MyApplication.getInstance().getHttpUtils();
		// 获取余额
		gainMoney();
	}

	public void initView() {
		IDUser = MyApplication.getLoginInfo(this).getID();

		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("我的钱包");

		tv_btn.setTextColor(getResources().getColor(R.color.white));
		tv_btn.setTextSize(18);
		tv_btn.setText("账单明细");
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
		tv_btn.setOnClickListener(this);
		binding_btn.setOnClickListener(this);
		withdraw_btn.setOnClickListener(this);
		explain_btn.setOnClickListener(this);
	}

	/**
	 * 各种按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_btn:
			startActivityForResult(new Intent(this, BindAlipayActivity.class),
					REQUEST_BIND);
			break;
		case R.id.withdraw_btn:
			Intent i = new Intent(this, WithdrawMoneyActivity.class);
			// Passes the shown number text, which after a load is the masked account, and the last
			// loaded balance.
			i.putExtra("number", tv_binding_number.getText().toString());
			i.putExtra("decCash", decCash);
			startActivityForResult(i, REQUEST_WITHDRAW);
			break;
		case R.id.explain_btn:
			toActivity(RegulationActivity.class);
			break;
		case R.id.back_btn:
			finish(this);
			break;
		case R.id.tv_btn:
			toActivity(BillDetailActivity.class);
			break;
		default:
			break;
		}
	}

	public void gainMoney() {
		LogUtils.d("用户ID" + IDUser);
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "myWallet");
		MyRequestUtils.add("idUser", IDUser);
		params = MyRequestUtils.getRequestParas(this);
		http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_MY_WALLET,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("我的钱包" + responseInfo.result);
						Gson gson = new Gson();
						// The reply is parsed here but shown in handleMessage, after it is posted
						// to the handler.
						mData = gson.fromJson(responseInfo.result,
								new TypeToken<WalletEntity>() {
								}.getType());
						// A new id is stored in tag before sending, so handleMessage accepts this
						// message as long as no later reply changes tag first.
						tag = HandlerUtil.generateId();
						handler.sendMessage(handler.obtainMessage(tag, mData));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only shows a timeout toast; the amounts keep whatever
						// they showed before.
						Toast.makeText(mContext,
								getString(R.string.connection_to_server_timed_out),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Bind and withdraw count as done on RESULT_FIRST_USER. Both reload the wallet, as does
		// request code -1 with RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		// 绑定成功
		if (requestCode == REQUEST_BIND && resultCode == RESULT_FIRST_USER) {
			// The button text changes at once, before the reload answers.
			binding_btn.setText("修改绑定");
			gainMoney();
		} else if (requestCode == REQUEST_WITHDRAW && resultCode == RESULT_FIRST_USER) {
			gainMoney();
		} else if (requestCode == -1
				&& resultCode == RESULT_OK) {
			gainMoney();
		}
	}
}
