/*
 * Hands over a garment by its barcode. The code is typed in or filled in from a scan, checked to
 * be 8 or 12 digits, and posted with the user's ID as a dxSendScanBarcode request through the
 * application's shared HttpUtils. A reply code of 1000 closes the screen, and any other code shows
 * the server's msg.
 */
package com.lorvora.assistclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zxing.activity.CaptureActivity;

public class ReceiveYiFuActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;
	
	@ViewInject(R.id.oaVip_codeEdt)
	private EditText oaVip_codeEdt;
	
	@ViewInject(R.id.oaVip_saoBtn)
	private Button oaVip_saoBtn;
	
	@ViewInject(R.id.submit)
	private Button submit;
	
	/**
	 * Application-wide HttpUtils, assigned in setupViews and used for each submit.
	 */
	private HttpUtils http;
	
	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"),Color.parseColor("#00000000"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_receiver_yi_fu);
		ViewUtils.inject(this);
		message_text.setTextColor(Color.WHITE);
		message_text.setTextSize(20);
		message_text.setText("送衣");
		
		http=MyApplication.getInstance().getHttpUtils();
		back_btn.setImageResource(R.mipmap.weixinsync_back);
	}

	@Override
	protected void setListener() {
		oaVip_saoBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oaVip_saoBtn:
			Intent intent = new Intent(this, CaptureActivity.class);
	        // onActivityResult does not check request code 1, so it takes the result from any
	        // activity that returns.
	        startActivityForResult(intent, 1);
			break;
		case R.id.submit:
			// Trimmed so that spaces around a typed code do not fail the digit check.
			String code= oaVip_codeEdt.getText().toString().trim();
			if(!isDuoxiCode(code)){
				ToastUtil.show(this, "请输入正确的code码");
				return;
			}
			// MyRequestUtils is static, so it is reset before this request's fields are added.
			MyRequestUtils.setInit();
			MyRequestUtils.add("method", "dxSendScanBarcode");
			MyRequestUtils.add("idUser", MyApplication.getLoginInfo(this).getID());
			MyRequestUtils.add("barcode", code);		//edittext 衣服的编码
			RequestParams params=MyRequestUtils.getRequestParas(this);
			http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_DX_SEND_SCANBARCODE,params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject jsonObject;
					try {
						// A body that is not JSON, or one missing the code or msg field, throws
						// JSONException and ends in the generic failure toast.
						jsonObject = new JSONObject(responseInfo.result);
						int code=jsonObject.getInt("code");
						if(code==1000){
							Toast.makeText(ReceiveYiFuActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
							// The screen closes only when the garment was taken; on any other
							// outcome the user stays to correct the code.
							finish();
						}else {
							String msg=jsonObject.getString("msg");
							Toast.makeText(ReceiveYiFuActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(ReceiveYiFuActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(ReceiveYiFuActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Any returned Intent fills the field whatever the result code, and a missing result
			// extra leaves the field empty.
			oaVip_codeEdt.setText(data.getStringExtra("result"));
		}
	}
	
	//校验条形码：8位或12位数字
	private boolean isDuoxiCode(String str) {
		// The pattern rejects an empty string, so a blank field fails. For example, 12345678
		// passes, 1234567 and the 11-digit 12345678901 fail on length, and 1234567A fails the
		// pattern.
		return  str.matches("[0-9]+") && (str.length() == 8 || str.length() == 12);
	}
}
