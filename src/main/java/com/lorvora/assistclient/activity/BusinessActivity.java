/*
 * Shows one category of orders, chosen by the type extra from 1 to 6, as a paged list with
 * pull-to-refresh and load-more. initView picks the title and an empty list of the matching entity
 * type, wraps it in a BusinessInfoAdapter and loads page 1. initData posts the request with the
 * type as orderType. Its Success callback parses the reply into the class for that type, appends
 * the data to the shared list and notifies the adapter. Two flags make the next Success clear the
 * list first: isrefresh for a pull refresh and the static refalsh for a reload asked for on
 * resume.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.adapter.BusinessInfoAdapter;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.BusinessBean;
import com.lorvora.assistclient.entity.ExpressBean;
import com.lorvora.assistclient.entity.FoodBean;
import com.lorvora.assistclient.entity.FruitEntity;
import com.lorvora.assistclient.entity.YifuBean;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.JsonParseToObject;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;
import com.lorvora.assistclient.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 所有业务分类，点击后都进入这里 根据type 进行不同的请求项，显示不同的业务
 */
public class BusinessActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.xiyi)
	private TextView xiyi;

	/**
	 * 当前业务类型 type==1 为食堂 type==2 为辅导 type==3 为购物 type==4 为快递 type==5 为洗衣 type==6
	 * 为水果
	 */
	private int type;
	@ViewInject(R.id.message_text)
	private TextView message_text;
	@ViewInject(R.id.xlistinfo)
	private XListView xlistinfo;
	@ViewInject(R.id.pb_bar)
	private ProgressBar pb_bar;

	private BusinessInfoAdapter biaadapter;

	private String idUser;
	/**
	 * The list handed to the adapter when it is built. Success only clears or appends to it and
	 * never replaces it, so notifyDataSetChanged shows new rows. Its element type follows type.
	 */
	private List getlist;
	/**
	 * Public so that another screen may set it. When it is true, the next onResume reloads
	 * page 1. It is cleared only in Success, so a failed reload is tried again on the following
	 * resume.
	 */
	public static boolean refalsh;
	/**
	 * Page to request next; it steps back on failure or on an empty page, and initData raises it
	 * to 1 if it drops below.
	 */
	private int pageNum;
	/**
	 * Set by a pull refresh and cleared by the following Success after it empties the list;
	 * Failure leaves it set.
	 */
	private boolean isrefresh = false;

	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_business);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onResume() {
		Log.d("testsssssssssssss", refalsh + "qwe");
		// onRefresh also sets isrefresh, so the Success after a resume reload clears the list
		// through both flags.
		if (refalsh) {
			onRefresh();
		}
		super.onResume();
	}

	private void initView() {
		idUser = MyApplication.getLoginInfo(this).getID();
		// Defaults to 0 when the extra is missing, which matches no case below.
		type = getIntent().getIntExtra("type", 0);
		// Only the laundry category shows the extra button, which opens ReceiveYiFuActivity.
		if (type == 5) {
			xiyi.setVisibility(View.VISIBLE);
			xiyi.setOnClickListener(this);
		}
		pageNum = 1;
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		switch (type) {
			case 1:
				message_text.setText("食堂");
				getlist = new ArrayList<FoodBean.DataEntity>();
				biaadapter = new BusinessInfoAdapter(getlist, this, 1, 1);
				break;
			case 2:
				message_text.setText("辅导");
				// Case 2 uses the ExpressBean entity type, as case 4 does.
				getlist = new ArrayList<ExpressBean.DataEntity>();
				biaadapter = new BusinessInfoAdapter(getlist, this, 2, 2);
				break;
			case 3:
				message_text.setText("购物");
				getlist = new ArrayList<BusinessBean.DataEntity>();
				biaadapter = new BusinessInfoAdapter(getlist, this, 1, 3);
				break;
			case 4:
				message_text.setText("快递");
				getlist = new ArrayList<ExpressBean.DataEntity>();
				biaadapter = new BusinessInfoAdapter(getlist, this, 1, 4);
				break;
			case 5:
				message_text.setText("洗衣");
				getlist = new ArrayList<YifuBean.DataEntity>();
				biaadapter = new BusinessInfoAdapter(getlist, this, 2, 5);
				break;
			case 6:
				getlist = new ArrayList<FruitEntity.DataEntity>();
				message_text.setText("水果");
				biaadapter = new BusinessInfoAdapter(getlist, this, 1, 6);
				break;
			default:

				break;
		}
		xlistinfo.setPullLoadEnable(true);
		xlistinfo.setXListViewListener(this);
		xlistinfo.setAdapter(biaadapter);
		// The first page is requested only after the adapter is attached, so Success can notify
		// it.
		initData();
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xiyi:
				toActivity(ReceiveYiFuActivity.class);
				break;
			case R.id.back_btn:
				this.finish();
				break;
		}
	}

	@Override
	public void onRefresh() {
		// isrefresh makes the next Success clear the list before adding page 1, so refreshed rows
		// replace the old ones instead of doubling them.
		pageNum = 1;
		isrefresh = true;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The counter is advanced before the request, and Success steps it back when the response
		// carries no data, as Failure does.
		pageNum++;
		initData();
	}

	private void onLoad() {
		xlistinfo.stopRefresh();
		xlistinfo.stopLoadMore();
		// The refresh time shown is the local date and time when the response arrived.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		xlistinfo.setRefreshTime(df.format(new Date()));
	}

	/**
	 * Builds the request through the shared static MyRequestUtils builder, so setInit must come
	 * before the adds. orderType is the type with a leading zero; for example, type 4 gives 04.
	 * The callback is registered on the same HttpGetFromXutils instance that sent the post.
	 */
	private void initData() {
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();

		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "getRobOrderList");
		MyRequestUtils.add("idUser", idUser);
		MyRequestUtils.add("orderType", "0" + type);
		if (pageNum < 1) {
			pageNum = 1;
		}
		MyRequestUtils.add("page", pageNum + "");
		MyRequestUtils.add("pageSizes", "10");
		newIntence.HttpWithPost(MyRequestUtils.getRequestParas(this), AddressConstant.URL_GET_ROB_ORDERLIST);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				// Both clears run before parsing, so after a reload the list holds only this
				// reply's rows, or none if the reply does not parse.
				if (refalsh) {
					getlist.clear();
					refalsh = false;
				}
				// The first success hides the progress bar and reveals the list; later calls set
				// the same state again.
				pb_bar.setVisibility(View.GONE);
				xlistinfo.setVisibility(View.VISIBLE);
				if (isrefresh) {
					getlist.clear();
					isrefresh = false;
				}
				onLoad();
				// 获取数据成功
				// 创建json解析类
				Log.d("mesage", "get");
				JsonParseToObject j = new JsonParseToObject(BusinessActivity.this);
				// Each case parses by full class name and appends the page's data. A reply with no
				// data steps pageNum back, so an empty page 4 after a load-more from page 3 leaves
				// pageNum at 3. A reply that does not parse at all leaves pageNum unchanged.
				switch (type) {
					// 食堂
					case 1:
						FoodBean o1 = (FoodBean) j.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.FoodBean");
						if (o1 != null) {
							if (o1.getData() != null) {
								List<FoodBean.DataEntity> getdata = o1.getData();
								getlist.addAll(getdata);
							} else {
								pageNum--;
							}
						}
						break;
					// 辅导
					case 2:
						ExpressBean o2 = (ExpressBean) j.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.ExpressBean");
						if (o2 != null) {
							if (o2.getData() != null) {
								List<ExpressBean.DataEntity> getdata = o2.getData();
								getlist.addAll(getdata);
							} else {
								pageNum--;
							}
						}
						break;
					// 购物
					case 3:
						BusinessBean o = (BusinessBean) j.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.BusinessBean");
						if (o != null) {
							if (o.getData() != null) {
								List<BusinessBean.DataEntity> getdata = o.getData();
								getlist.addAll(getdata);
							} else {
								pageNum--;
							}
						}
						break;
					// 快递
					case 4:
						ExpressBean o4 = (ExpressBean) j.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.ExpressBean");
						if (o4 != null) {
							if (o4.getData() != null) {
								List<ExpressBean.DataEntity> getdata = o4.getData();
								getlist.addAll(getdata);
							} else {
								pageNum--;
							}
						}
						break;
					// 洗衣
					case 5:
						YifuBean o5 = (YifuBean) j.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.YifuBean");
						if (o5 != null) {
							if (o5.getData() != null) {
								List<YifuBean.DataEntity> getdata = o5.getData();
								getlist.addAll(getdata);
							} else {
								pageNum--;
							}
						}
						break;
					// 水果
					case 6:
						FruitEntity o6 = (FruitEntity) j.AllJsonParseToObject(get,
								"com.lorvora.assistclient.entity.FruitEntity");
						if (o6 != null) {
							if (o6.getData() != null) {
								List<FruitEntity.DataEntity> getdata = o6.getData();
								getlist.addAll(getdata);
							} else {
								pageNum--;
							}
						}
						break;
					default:
						break;
				}
				// Notified even when nothing was added, so a clear on refresh is shown too.
				biaadapter.notifyDataSetChanged();
			}

			@Override
			public void Failure(String getError) {
				xlistinfo.stopRefresh();
				xlistinfo.stopLoadMore();
				// After a failed refresh the flag stays set, so the next page 1 replaces the rows.
				pageNum--;
				ToastUtil.show(BusinessActivity.this, "网络连接不畅");
			}
		});
	}

	@Override
	protected void onDestroy() {
		getlist.clear();
		super.onDestroy();
	}
}
