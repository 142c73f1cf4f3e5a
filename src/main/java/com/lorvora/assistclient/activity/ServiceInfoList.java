/*
 * Shows the logged-in user's orders as a paged swipe list, fetched ten rows per page by POST and
 * appended to one list that is handed to the adapter. pageNum and isrefresh are the shared paging
 * state: onRefresh resets to page 1 and sets the flag so the next successful response clears the
 * old rows first, onLoadMore advances the page, and a failed or unparseable response steps it
 * back. Tapping a row opens ServeParticularsActivity with a numeric type taken from the order
 * type. Swiping a row of view type 1 offers a delete that posts the order number and removes the
 * row when the server answers code "1000".
 */
package com.lorvora.assistclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.adapter.MyServiceInfoAdapter;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.base.GetOrder;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.MyServiceInfo;
import com.lorvora.assistclient.swipemenulistview.SwipeMenu;
import com.lorvora.assistclient.swipemenulistview.SwipeMenuCreator;
import com.lorvora.assistclient.swipemenulistview.SwipeMenuItem;
import com.lorvora.assistclient.swipemenulistview.SwipeMenuListView;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.JsonParseToObject;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;
import com.lorvora.assistclient.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceInfoList extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;
	// 下拉刷新
	@ViewInject(R.id.slistView)
	private SwipeMenuListView slistView;
	/**
	 * Rows shown by the list; requestServiceInfo appends to it and deleteOrder removes from it,
	 * each followed by notifyDataSetChanged on mAdapter.
	 */
	private List<MyServiceInfo.DataEntity> list;
	private MyServiceInfoAdapter mAdapter;

	/**
	 * Set only by onRefresh and cleared by the first Success after it, which empties list before
	 * adding page 1.
	 */
	private boolean isrefresh;
	@ViewInject(R.id.pb_bar)
	private ProgressBar pb_bar;
	/**
	 * One-based page sent with each list request; onRefresh, onLoadMore and the failure paths of
	 * requestServiceInfo all change it.
	 */
	private int pageNum;
	// 用户ID
	private String idUser;

	@Override
	protected void onCreateBefore() {
		// 第一个参数为状态栏颜色值 第二个参数为导航栏颜色值
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#000000"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_service_info_list);
		// Injection fills the @ViewInject fields, so it must come before initView; initView in
		// turn sets idUser before requestServiceInfo sends it.
		ViewUtils.inject(this);
		initView();
		requestServiceInfo();
	}

	/**
	 * 停止刷新或加载
	 */
	private void onLoad() {
		// Ends both the pull-down and the load-more indicator, since either gesture may have
		// started this request, and stamps the current time as the last refresh time.
		slistView.stopRefresh();
		slistView.stopLoadMore();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		slistView.setRefreshTime(df.format(new Date()));
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
	}

	private void initView() {
		isrefresh = false;
		pageNum = 1;
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setText("服务信息");
		message_text.setTextSize(20);

		slistView.setPullLoadEnable(true);
		slistView.setXListViewListener(this);
		list = new ArrayList<MyServiceInfo.DataEntity>();

		mAdapter = new MyServiceInfoAdapter(list, this);
		slistView.setAdapter(mAdapter);
		initMenu();

		idUser = MyApplication.getLoginInfo(this).getID();
	}

	/**
	 * 各种按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish(this);
			break;
		default:
			break;
		}
	}

	/*
	 * 向项目添加菜单项 添加菜单很容易。只需创建一个SwipeMenuItem的对象和设置其属性像例如图标,背景,标题等。然后将其添加入SwipeMenu对象
	 * 注意:你可以添加不同类型的menu displayed in different view type.
	 */
	private void createMenu1(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// Converts 90 dp to pixels for this screen, e.g. 180 px at a density of 2.0.
		deleteItem.setWidth(dp2px(90));
		deleteItem.setIcon(R.mipmap.ic_delete);
		// add to menu
		menu.addMenuItem(deleteItem);
	}

	private void createMenu2(SwipeMenu menu) {

	}

	private void initMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create different menus depending on viewtype
				switch (menu.getViewType()) {
				// Rows of view type 0 get the empty menu from createMenu2, and other types get
				// none, so only view type 1 rows show the delete item.
				case 0:
					createMenu2(menu);
					break;
				case 1:
					createMenu1(menu);
					break;
				}
			}
		};
		// set creator
		slistView.setMenuCreator(creator);

		// 菜单项点击监听操作
		slistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				// Index 0 is the delete item, the only item createMenu1 adds; the swipe position
				// is passed on as the index into list.
				case 0:
					deleteOrder(position);
					break;
				case 1:
					break;
				}
				return false;
			}
		});
		slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is read at position - 1, so the row clicked at position 1 is item 0.
				MyServiceInfo.DataEntity de = mAdapter.getItem(position - 1);

				Intent i = new Intent(ServiceInfoList.this,
						ServeParticularsActivity.class);
				// Order types "01" to "06" map to type 1 to 6; any other value sends no type
				// extra, only the order number.
				if (de.getOrdertype().equals("01")) {
					i.putExtra("type", 1);
				} else if (de.getOrdertype().equals("02")) {
					i.putExtra("type", 2);
				} else if (de.getOrdertype().equals("03")) {
					i.putExtra("type", 3);
				} else if (de.getOrdertype().equals("04")) {
					i.putExtra("type", 4);
				} else if (de.getOrdertype().equals("05")) {
					i.putExtra("type", 5);
				} else if (de.getOrdertype().equals("06")) {
					i.putExtra("type", 6);
				}

				i.putExtra("order", de.getNumOrder());
				startActivity(i);
			}
		});
	}

	/**
	 * 请求服务信息
	 */
	private void requestServiceInfo() {
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		MyRequestUtils.setInit();
		// Parameters for method myGetOrderList are the user ID, the page and a page size of 10,
		// all sent as strings.
		MyRequestUtils.add("method", "myGetOrderList");
		MyRequestUtils.add("idUser", idUser);
		// Keeps the page at least 1, because a failed parse or request below decrements it.
		if (pageNum < 1) {
			pageNum = 1;
		}
		MyRequestUtils.add("page", pageNum + "");
		MyRequestUtils.add("pageSizes", "10");
		newIntence.HttpWithPost(MyRequestUtils.getRequestParas(this),
				AddressConstant.URL_MY_GET_ORDERLIST);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

			@Override
			public void Success(String get) {
				pb_bar.setVisibility(View.GONE);
				slistView.setVisibility(View.VISIBLE);
				// The refresh flag is cleared here even if parsing below fails, so only the first
				// response after a refresh replaces the rows.
				if (isrefresh) {
					list.clear();
					isrefresh = false;
				}
				onLoad();
				MyServiceInfo msi = (MyServiceInfo) new JsonParseToObject(
						ServiceInfoList.this).AllJsonParseToObject(get,
						"com.lorvora.assistclient.entity.MyServiceInfo");
				if (msi != null) {
					// Code 1000 appends this page; any other code only shows a toast and leaves
					// pageNum as it is, e.g. a rejected page 3 stays 3 and the next load more asks
					// for 4.
					if (msi.getCode() == 1000) {
						list.addAll(msi.getData());
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.show(ServiceInfoList.this, "未获取到数据哦~");
					}
				} else {
					// An unparseable response rolls the page back, as a failed request does, so the
					// next load more asks for the same page again.
					pageNum--;
				}
			}

			@Override
			public void Failure(String getError) {
				pb_bar.setVisibility(View.GONE);
				slistView.setVisibility(View.VISIBLE);
				// Only the indicators are stopped here; unlike Success, onLoad is not called, so
				// the refresh time is not updated.
				slistView.stopRefresh();
				slistView.stopLoadMore();
				// After a failed refresh the flag stays set, so the next page 1 replaces the rows.
				pageNum--;
				ToastUtil.show(ServiceInfoList.this, "网络连接不畅");
			}
		});
	}

	// 刷新
	@Override
	public void onRefresh() {
		pageNum = 1;
		isrefresh = true;
		requestServiceInfo();
	}

	// 加载
	@Override
	public void onLoadMore() {
		// After page 2 this asks for page 3; if that request fails, Failure steps back to 2 and
		// the next load more asks for 3 again.
		pageNum++;
		requestServiceInfo();
	}

	/**
	 * 删除订单
	 * 
	 * @param position
	 */
	private void deleteOrder(int position) {
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "deleteAlreadyCompleteOrder");
		MyRequestUtils.add("idUser", idUser);
		// The menu position is used directly as the index into list to find the order number to
		// delete.
		MyRequestUtils.add("numOrder", list.get(position).getNumOrder());
		newIntence.HttpWithPost(MyRequestUtils.getRequestParas(this),
				AddressConstant.URL_DELETE_ORDER);
		// The position is captured in the callback so Success later removes that same index.
		newIntence.setRequestComplete(new deleteOrder(position));
	}

	/**
	 * dp转成px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// The float result is truncated by the cast, e.g. 90 dp at density 1.5 gives 135.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Completion handler for one delete request; it keeps the list position of the order being
	 * deleted.
	 */
	class deleteOrder implements HttpGetFromXutils.requestComplete {
		private int position;

		public deleteOrder(int position) {
			this.position = position;
		}

		@Override
		public void Success(String get) {
			GetOrder go = (GetOrder) new JsonParseToObject(
					ServiceInfoList.this)
					.AllJsonParseToObject(get,
							"com.lorvora.assistclient.base.GetOrder");
			if (go != null) {
				// Delete success is the string code "1000", compared with equals; a null parse
				// result shows nothing at all.
				if (go.getCode().equals("1000")) {
					ToastUtil.show(ServiceInfoList.this, "删除成功");
					list.remove(position);
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(ServiceInfoList.this, go.getMsg());
				}
			}

		}

		@Override
		public void Failure(String getError) {
			ToastUtil.show(ServiceInfoList.this, "网络连接不畅");
		}
	}

}
