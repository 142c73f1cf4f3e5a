/*
 * Shows the user's bill list ten rows per request, with pull-to-refresh and load-more from the
 * XListView. receiveBill posts the request, and the success callback parses the JSON into a
 * BillDetailEntity and sends it to the handler under a fresh id. handleMessage then either
 * installs a new adapter or appends the page to the current rows. pageNum is the page to request
 * next and is stepped back when a request fails.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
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
import com.lorvora.assistclient.adapter.BillDetailAdapter;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.BillDetailEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;
import com.lorvora.assistclient.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细界面
 * 
 */
public class BillDetailActivity extends BaseActivity implements HandlerUtil.MessageListener,
		XListView.IXListViewListener, View.OnClickListener {

	@ViewInject(R.id.mListview)
	private XListView mListview;
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;

	private BillDetailAdapter adapter;
	private ArrayList<BillDetailEntity.DataEntity> listData;
	/**
	 * The rows the current adapter was built on. Later pages are appended to this list in place,
	 * and it stays null until a successful response installs an adapter.
	 */
	private List<BillDetailEntity.DataEntity> data;
	private int pageNum;
	private String IDUser;
	private HttpUtils http;
	private RequestParams params;
	private Context mContext;
	private BillDetailEntity mData;
	private boolean isrefresh;
	/**
	 * Id of the newest parsed response. handleMessage ignores a message whose what differs, so a
	 * message overtaken by a later response before it is handled is dropped.
	 */
	private int tag;

	// 已成功返回的请求次数,为1时表示首次加载
	private int numpage = 0;

	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_billdetail);
		// Injection must come before initView, which writes to the injected views. The http client
		// and the user id set in initView must exist before receiveBill sends the first request.
		ViewUtils.inject(this);
		mContext = this;
		listData = new ArrayList<BillDetailEntity.DataEntity>();
		http = MyApplication.getInstance().getHttpUtils();
		initView();
		receiveBill();
	}

	public void initView() {
		isrefresh = false;
		pageNum = 1;
		mListview.setPullLoadEnable(true);
		IDUser = MyApplication.getLoginInfo(this).getID();
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("账单明细");
	}

	private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);

	/**
	 * Only code 1000 changes the list; 1200 and 2000 show a toast, and other codes are ignored.
	 * With numpage at 1 (first success) or pageNum at 1 (a refresh) a new adapter replaces the
	 * rows, otherwise the page is appended. Example: the first load gives numpage 1; load-more
	 * makes pageNum 2 and numpage 2, so page 2 is appended.
	 */
	@Override
	public void handleMessage(Message msg) {
		int MSGWHAT = msg.what;
		if (MSGWHAT == tag) {
			mData = (BillDetailEntity) msg.obj;
			int code = mData.getCode();
			if (1000 == code) {
				if (numpage == 1) {
					data = mData.getData();
					adapter = new BillDetailAdapter(mContext, data);
					mListview.setAdapter(adapter);
				} else {
					if (pageNum != 1) {
						if (data != null) {
							data.addAll(mData.getData());
							adapter.notifyDataSetChanged();
						} else {
							// With no list to append to, the counter steps back so the next
							// load-more asks for the same page.
							pageNum--;
						}
					} else {
						data = mData.getData();
						adapter = new BillDetailAdapter(mContext, data);
						mListview.setAdapter(adapter);
					}
				}
				return;
			} else if (1200 == code) {
				ToastUtil.show(mContext, "服务器异常!");
				return;
			} else if (2000 == code) {
				ToastUtil.show(mContext, "接口调用失败,逻辑错误或参数错误!");
				return;
			}
		}
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
		mListview.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				this.finish(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1, which handleMessage treats as a replace.
		pageNum = 1;
		receiveBill();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; a failure, or a success with no list to append to, steps it
		// back.
		pageNum++;
		receiveBill();
	}

	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}

	/**
	 * setInit must come first to reset the shared static parameter builder before the adds, and
	 * getRequestParas reads them afterwards. The clamp restores page 1 when a failed page-1
	 * request has left pageNum at 0.
	 */
	public void receiveBill() {
		MyRequestUtils.setInit();
		MyRequestUtils.add("method", "myBkLife");
		MyRequestUtils.add("idUser", IDUser);
		if (pageNum < 1) {
			pageNum = 1;
		}
		MyRequestUtils.add("pageSizes", "10");
		MyRequestUtils.add("page", pageNum + "");
		params = MyRequestUtils.getRequestParas(this);
		http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_MY_BK_LIFE, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("账单明细" + responseInfo.result);
				if (isrefresh) {
					isrefresh = false;
				}
				onLoad();
				// Counted before parsing, so handleMessage sees 1 only for the first successful
				// response.
				numpage++;
				Gson gson = new Gson();
				mData = gson.fromJson(responseInfo.result, new TypeToken<BillDetailEntity>() {
				}.getType());
				tag = HandlerUtil.generateId();
				handler.sendMessage(handler.obtainMessage(tag, mData));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mListview.stopRefresh();
				mListview.stopLoadMore();
				// The next load asks for the same page again; after a failed refresh that is page 1,
				// which replaces the rows.
				pageNum--;
				Toast.makeText(mContext, getString(R.string.connection_to_server_timed_out),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
