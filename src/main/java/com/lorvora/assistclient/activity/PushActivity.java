/*
 * Shows six push-notification toggles and keeps them in step with the server. On setup it reads
 * the logged-in user's ID and posts a getBKSetting request, and the S1 to S6 flags in the reply
 * set the toggles, where 0 means checked. Each toggle click builds a pushSetting request with
 * setType 01 to 06 and setValue 0 or 1, then posts it. Both requests collect their parameters in
 * the static MyRequestUtils, and getRequestParas then turns those adds into RequestParams.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.base.GetOrder;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.RedPoint;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.JsonParseToObject;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

public class PushActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	
	@ViewInject(R.id.message_text)
	private TextView message_text;
	
	@ViewInject(R.id.mess_btn)
	private ToggleButton mess_btn;
	@ViewInject(R.id.coach_btn)
	private ToggleButton coach_btn;
	@ViewInject(R.id.supermarket_btn)
	private ToggleButton supermarket_btn;
	
	@ViewInject(R.id.expressage_btn)
	private ToggleButton expressage_btn;
	@ViewInject(R.id.laundry_btn)
	private ToggleButton laundry_btn;
	@ViewInject(R.id.fruit_btn)
	private ToggleButton fruit_btn;
	
	@ViewInject(R.id.pb_bar)
	private ProgressBar pb_bar;
	@ViewInject(R.id.theme)
	private RelativeLayout theme;
	
	/**
	 * Login ID of the current user, read once in setupViews and sent as idUser in both requests;
	 * it has to be set before initView calls requestBtnState.
	 */
	private String idUser;
	
	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_push);
		// Injection must follow setContentView because the @ViewInject fields are looked up in the
		// inflated layout; otherwise initView would work on null views.
		ViewUtils.inject(this);

		idUser = MyApplication.getLoginInfo(this).getID();
		initView();
	}
	
	public void initView(){
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("推送设置");
		
		// By this point idUser is set, because setupViews assigns it before calling initView.
		requestBtnState();
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
		mess_btn.setOnClickListener(this);
		coach_btn.setOnClickListener(this);
		supermarket_btn.setOnClickListener(this);
		expressage_btn.setOnClickListener(this);
		laundry_btn.setOnClickListener(this);
		fruit_btn.setOnClickListener(this);
	}
	
	/**
	 * Does not reset MyRequestUtils: it appends method and idUser to the setType and setValue the
	 * click handler has just added, so it must run only after those adds. On success it picks the
	 * toast by the reply code, compared as the string 1000; a reply that parses to null shows
	 * nothing.
	 */
	public void requestData(){
		HttpGetFromXutils securitySend = HttpGetFromXutils.getNewIntence();
		MyRequestUtils.add("method","pushSetting");
		MyRequestUtils.add("idUser",idUser);
		
		RequestParams params=MyRequestUtils.getRequestParas(this);
		securitySend.HttpWithPost(params,AddressConstant.URL_PUSH_SETTING);
		securitySend.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Success(String get) {
				GetOrder go = (GetOrder) new JsonParseToObject(PushActivity.this)
				.AllJsonParseToObject(get,
						"com.lorvora.assistclient.base.GetOrder");
				if(go!=null){
					if(go.getCode().equals("1000")){
						ToastUtil.show(PushActivity.this, "设置成功");
					}else{
						ToastUtil.show(PushActivity.this, "设置失败");
					}
				}
			}
			@Override
			public void Failure(String getError) {
				ToastUtil.show(PushActivity.this, "网络错误，设置失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Android flips a ToggleButton before its click listener runs, so isChecked is the new
		// state. Checked is sent as setValue 0 and unchecked as 1, which matches setBtnState,
		// where a flag of 0 checks a toggle. The cases differ only in the setType code and the
		// toggle they read.
		case R.id.mess_btn://取派件动态  01
			MyRequestUtils.setInit();
			MyRequestUtils.add("setType", "01");
			if(mess_btn.isChecked()){
				MyRequestUtils.add("setValue","0");
			}else{
				MyRequestUtils.add("setValue","1");
			}
			requestData();
			break;
		case R.id.coach_btn://教练预约  02
			MyRequestUtils.setInit();
			MyRequestUtils.add("setType", "02");
			if(coach_btn.isChecked()){
				MyRequestUtils.add("setValue","0");
			}else{
				MyRequestUtils.add("setValue","1");
			}
			requestData();
			break;
		case R.id.supermarket_btn://超市采购 03
			MyRequestUtils.setInit();
			MyRequestUtils.add("setType", "03");
			if(supermarket_btn.isChecked()){
				MyRequestUtils.add("setValue","0");
			}else{
				MyRequestUtils.add("setValue","1");
			}
			requestData();
			break;
		case R.id.expressage_btn://快递信息 04 
			MyRequestUtils.setInit();
			MyRequestUtils.add("setType", "04");
			if(expressage_btn.isChecked()){
				MyRequestUtils.add("setValue","0");
			}else{
				MyRequestUtils.add("setValue","1");
			}
			requestData();
			break;
		case R.id.laundry_btn:  //洗衣服务 05
			MyRequestUtils.setInit();
			MyRequestUtils.add("setType", "05");
			if(laundry_btn.isChecked()){
				MyRequestUtils.add("setValue","0");
			}else{
				MyRequestUtils.add("setValue","1");
			}
			requestData();
			break;
		case R.id.fruit_btn:
			MyRequestUtils.setInit();
			MyRequestUtils.add("setType", "06");
			if(fruit_btn.isChecked()){
				MyRequestUtils.add("setValue","0");
			}else{
				MyRequestUtils.add("setValue","1");
			}
			requestData();
			break;
			
		case R.id.back_btn:
			finish(this);
			break;
		}
	}
	
	
	//开始进入的时候请求 词条是否显示还是没显示
	private void requestBtnState() {
		HttpGetFromXutils entrance = HttpGetFromXutils.getNewIntence();
		// Starts a fresh parameter set before adding method and idUser; unlike requestData, this
		// method resets MyRequestUtils itself.
		MyRequestUtils.setInit();
		MyRequestUtils.add("method","getBKSetting");
		MyRequestUtils.add("idUser", idUser);
		RequestParams params = MyRequestUtils.getRequestParas(this);
		entrance.HttpWithPost(params, AddressConstant.URL_GETBKSETTING);
		entrance.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Success(String get) {
				// The spinner gives way to the settings panel as soon as any reply arrives, before
				// the code is checked. A non-1000 code therefore still reveals the panel, with the
				// toggles left in their layout state. A network failure only shows a toast.
				pb_bar.setVisibility(View.GONE);
				theme.setVisibility(View.VISIBLE);

				RedPoint rp = (RedPoint) new JsonParseToObject(PushActivity.this)
						.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.RedPoint");
				if (rp != null) {
					// Here the code is compared as an int, unlike the string compare in
					// requestData.
					if(rp.getCode()==1000){
						RedPoint.DataEntity data = rp.getData();
						setBtnState(data);
					}else {
						ToastUtil.show(PushActivity.this, "请求失败");
					}
				}
			}

			@Override
			public void Failure(String getError) {
				ToastUtil.show(PushActivity.this, "网络连接不畅");
			}
		});
	}
	
	/**
	 * Flags S1 to S6 line up with setType 01 to 06 in onClick. For example, getS4() of 0 checks
	 * the express toggle, and a later click that clears it posts setType 04 with setValue 1.
	 * setChecked does not fire the click listener, so restoring the states sends no pushSetting
	 * requests.
	 */
	private void setBtnState(RedPoint.DataEntity data) {
		if(data.getS1()==0){
			mess_btn.setChecked(true);
		}else{
			mess_btn.setChecked(false);
		}
			
		if(data.getS2()==0){
			coach_btn.setChecked(true);
		}else{
			coach_btn.setChecked(false);
		}
		
		if(data.getS3()==0){
			supermarket_btn.setChecked(true);
		}else{
			supermarket_btn.setChecked(false);
		}
		
		if(data.getS4()==0){		//快递信息 04 
			expressage_btn.setChecked(true);
		}else{
			expressage_btn.setChecked(false);
		}
		
		if(data.getS5()==0){		//洗衣服务 05
			laundry_btn.setChecked(true);
		}else{
			laundry_btn.setChecked(false);
		}
		
		if(data.getS6()==0){
			fruit_btn.setChecked(true);
		}else{
			fruit_btn.setChecked(false);
		}
	}
}
