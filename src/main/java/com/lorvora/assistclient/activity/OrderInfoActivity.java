/*
 * Shows one order's details and lets the user grab that order. setupViews injects the views, sets
 * the title bar, then runs initData. initData reads the order number and type from the intent and
 * posts a details request. The reply fills the order, shop and buyer sections and swaps the
 * progress bar for the content. The go button posts a grab request. Depending on the reply code,
 * it either opens GrabState and closes this page or shows a toast. idUser and orderNum, set in
 * initData, are used by both requests.
 */
package com.lorvora.assistclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.FoodDetils;
import com.lorvora.assistclient.entity.GrabBean;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.JsonParseToObject;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {


	@ViewInject(R.id.line_show)
	private LinearLayout line_show;
	@ViewInject(R.id.shops_line)
	private LinearLayout shops_line;
	/**
	 * 订单状态
	 */
	private int type;
	/**
	 * Created in setupViews and used in the details callback to format dateOrder as yyyy-MM-dd
	 * HH:mm:ss in the device time zone.
	 */
	private SimpleDateFormat sdf;
	@ViewInject(R.id.btn_go)
	private TextView btn_go;
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;
	@ViewInject(R.id.buyer_name)
	private TextView buyer_name;
	@ViewInject(R.id.buyer_phone)
	private TextView buyer_phone;
	@ViewInject(R.id.buyer_address)
	private TextView buyer_address;
	@ViewInject(R.id.buyer_remaek)
	private TextView buyer_remaek;
	/**
	 * 店铺信息
	 */
	@ViewInject(R.id.shops_name)
	private TextView shops_name;
	/**
	 * 订单信息
	 */
	@ViewInject(R.id.order_num)
	private TextView order_num;
	@ViewInject(R.id.order_time)
	private TextView order_time;
	@ViewInject(R.id.order_price)
	private TextView order_price;
	@ViewInject(R.id.order_payway)
	private TextView order_payway;
	@ViewInject(R.id.order_tip)
	private TextView order_tip;
	@ViewInject(R.id.pb_bar)
	private ProgressBar pb_bar;
	@ViewInject(R.id.tishi)
	private TextView tishi;
	/**
	 * 用户ID
	 */
	private String idUser;
	private String orderNum;

	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_order_info);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Must run before initView and initData, which both use the injected views.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		idUser = MyApplication.getLoginInfo(this).getID();
		// A missing type extra gives 0, which takes the goods-list branch in the details reply.
		type = intent.getIntExtra("type", 0);
		orderNum = (String) intent.getExtras().get("order");
		//订单详情
		HttpGetFromXutils httpGet = HttpGetFromXutils.getNewIntence();
		// Parameters for this request are added after setInit and collected by getRequestParas at
		// the post.
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "myBkOrderDetails");
		MyRequestUtils.add("numOrder", orderNum);
		MyRequestUtils.add("idUser",idUser);
		httpGet.HttpWithPost(MyRequestUtils.getRequestParas(this),
				AddressConstant.URL_MY_ORDER_DETAILS);
		httpGet.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				// The progress bar is hidden and the content shown before parsing, so the page
				// switches even when detils is null and the fields stay empty.
				pb_bar.setVisibility(View.GONE);
				line_show.setVisibility(View.VISIBLE);
				FoodDetils detils = (FoodDetils) new JsonParseToObject(OrderInfoActivity.this).AllJsonParseToObject(get, "com.lorvora.assistclient.entity.FoodDetils");
				if(detils!=null){
					FoodDetils.DataEntity data = detils.getData();
					/*
					 * 订单信息
					 */
					order_num.setText("订单编号："+data.getNumOrder());
					// dateOrder is read as epoch milliseconds.
					order_time.setText("订单时间："+sdf.format(Long.valueOf(data.getDateOrder())));
					order_price.setText("商品总价："+data.getDecReal());
					order_tip.setText("邦客小费："+data.getDecBk());
					// "01" shows online payment and "02" offline. Any other value leaves
					// order_payway as it was.
					if(data.getNamePay().equals("01")){
						order_payway.setText("支付方式：线上支付");
					}else if(data.getNamePay().equals("02")){
						order_payway.setText("支付方式：线下支付");
					}
					/*
					 * 商铺信息
					 */
					if(type == 2 || type == 4|| type ==5){
						buyer_remaek.setVisibility(View.GONE);
						if(type == 4){
							shops_name.setText(data.getKind());
							buyer_remaek.setVisibility(View.VISIBLE);
						}else{
							shops_name.setText(data.getVarRemark());
						}
					}else{
						shops_name.setText("店铺信息："+data.getKind());
						List<FoodDetils.DataEntity.GoodslistEntity> goodslist = data.getGoodslist();
						// One item_orderinfo row is inflated per goods entry and appended to
						// shops_line. For example, quantity 2 and price 12.5 show as "X2" and
						// "12.5元".
						for (int i = 0; i < goodslist.size(); i++) {
							ViewHolder vh = new ViewHolder();
							View inflate = LayoutInflater.from(
									OrderInfoActivity.this).inflate(
											R.layout.item_orderinfo, null);
							vh.goodsname = (TextView) inflate
									.findViewById(R.id.goods_name);
							vh.goodsprice = (TextView) inflate
									.findViewById(R.id.goods_price);
							vh.goodsnum = (TextView)inflate.findViewById(R.id.goods_num);
							vh.goodsname.setText(goodslist.get(i).getNameGoods());
							vh.goodsnum.setText("X"+goodslist.get(i).getDecGoods());
							vh.goodsprice.setText(goodslist.get(i).getDecPrice()
									+ "元");

							shops_line.addView(inflate);
						}
					}
					// Buyer fields are filled for every type. The remark text is set even when its
					// row is hidden.
					buyer_name.setText("客户姓名："+data.getName());
					buyer_remaek.setText("备注说明："+data.getVarRemark());
					buyer_address.setText("送货地址："+data.getVarAddr());
					buyer_phone.setText("电话号码："+data.getNumPhone());
					
				}

			}

			@Override
			public void Failure(String getError) {
				ToastUtil.show(OrderInfoActivity.this, "网络连接不畅");

			}

		});



	}


	@Override
	protected void setListener() {
		// Both clicks go to onClick, which switches on the view id.
		btn_go.setOnClickListener(this);
		back_btn.setOnClickListener(this);

	}

	private void initView() {
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setText("订单信息");
		message_text.setTextSize(20);
	}


	class ViewHolder{
		TextView goodsname;
		TextView goodsprice;
		TextView goodsnum;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			Nowgrab();
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	//现在抢单
	private void Nowgrab(){
		//拿单
		HttpGetFromXutils httpGet = HttpGetFromXutils.getNewIntence();
		// Parameters are added after setInit for the grab request, reusing the idUser and orderNum
		// set in initData.
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "getOrder");
		MyRequestUtils.add("idUser", idUser);
		MyRequestUtils.add("numOrder", orderNum);
		Log.d("ss", orderNum);
		httpGet.HttpWithPost(MyRequestUtils.getRequestParas(this),
				AddressConstant.URL_GET_ORDER);
		httpGet.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Success(String get) {
				GrabBean gb = (GrabBean) new JsonParseToObject(OrderInfoActivity.this).AllJsonParseToObject(get, "com.lorvora.assistclient.entity.GrabBean");
				// JsonParseToObject gives null for any code but 1000, so a refused grab's code is read here.
				// An empty or malformed reply leaves gb null.
				try {
					if (gb == null) gb = new Gson().fromJson(get, GrabBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Built before the code is known. Only the two GrabState branches use it, and both
				// also pass type.
				Intent intent=new Intent(OrderInfoActivity.this,GrabState.class);	
				// 1000 opens GrabState with isSuccess true plus type and order. 2804 keeps this
				// page and only shows a toast. Any other code, or none, opens GrabState with
				// isSuccess false and no order. Both GrabState paths finish this activity.
				if(gb!=null&&gb.getCode()== 1000){
					intent.putExtra("isSuccess", true);
					intent.putExtra("type", type);
					intent.putExtra("order",orderNum);
					startActivity(intent);
					finish();
				}else if(gb!=null&&gb.getCode() == 2804){

					ToastUtil.show(OrderInfoActivity.this, "邦客审核通过后才可抢单哦");
				}else{
					intent.putExtra("isSuccess", false);
					intent.putExtra("type", type);
					startActivity(intent);
					finish();
				}

			}

			@Override
			public void Failure(String getError) {
				ToastUtil.show(OrderInfoActivity.this, "网络连接不畅");

			}
		});
	}
}
