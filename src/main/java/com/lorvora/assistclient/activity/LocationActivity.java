/*
 * Lets a user search schools by name and pick one to continue completing their profile. Every edit
 * of the search box either sends a getSchoolList POST or, when the box is empty, clears the list.
 * The HTTP callback parses the JSON reply with Gson and posts it to a handler under the id of that
 * search. handleMessage fills the list only for the latest id and a success code. Tapping a row
 * forwards the chosen school's id and name, plus the idUser this screen was started with, to
 * PerfectMessageActivity.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lorvora.assistclient.adapter.LocationAdapter;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.LocationEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import java.util.List;

/**
 * 选择学校(查询学校时的选择,并绑定用户的学校)
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, HandlerUtil.MessageListener, AdapterView.OnItemClickListener, TextWatcher {

    @ViewInject(R.id.back_btn)
    private ImageView back_btn;//返回

    @ViewInject(R.id.message_text)
    private TextView message_text;

    @ViewInject(R.id.itemline)
    private ListView itemline;

    @ViewInject(R.id.edit_search)//搜索框
    private EditText edit_search;

    private String tv_search;

    private LocationAdapter adapter;
    /**
     * Holds the rows of the last reply accepted with code 1000. onItemClick indexes into it by
     * list position, so it has to match the adapter currently set.
     */
    private List<LocationEntity.DataEntity> data;//学校列表数据
    private LocationEntity mData;//返回的数据

    private Context mContext;

    /**
     * Holds the what-value that handleMessage accepts; getSchoolList overwrites it on every send.
     */
    private int tag;
    /**
     * 请求服务器所需
     */
    private HttpUtils http;
    private RequestParams params;
    /**
     * Bound to this activity as its MessageListener, so the messages it receives arrive in
     * handleMessage.
     */
    private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);

    @Override
    public void handleMessage(Message msg) {
        int MSGWHAT = msg.what;
        if (MSGWHAT == tag) {
            mData = (LocationEntity) msg.obj;
            int code = mData.getCode();
            // Code 1000 replaces the whole list with a fresh adapter. Codes 1200 and 2000 only
            // show a toast, and any other code leaves the previous list on screen.
            if (1000 == code) {
                data = mData.getData();
                adapter = new LocationAdapter(mContext, data);
                itemline.setAdapter(adapter);
            } else if (1200 == code) {
                ToastUtil.show(mContext,"服务器异常!");
            }else if (2000 == code) {
                ToastUtil.show(mContext,"接口调用失败,逻辑错误或参数错误!");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PerfectMessageActivity.class);
        // The idUser extra is read from this activity's own launch intent and passed on unchanged.
        String idUser = getIntent().getStringExtra("idUser");
        intent.putExtra("idUser", idUser);
        intent.putExtra("idSchool", data.get(position).getID());
        intent.putExtra("nameSchool", data.get(position).getNameSchool());
        // Sends the same type_code that the login flow sends for codes 2510 and 2509.
        intent.putExtra("type_code", "2510");
        startActivity(intent);
    }

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#000000"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_location);
        mContext = this;
        ViewUtils.inject(this);
        initView();

        http = MyApplication.getInstance().getHttpUtils();


    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setText("选择学校");
        message_text.setTextSize(20);
    }


    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
        edit_search.addTextChangedListener(this);
        itemline.setOnItemClickListener(this);
    }

    /**
     * TextWatcher
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        tv_search = edit_search.getText().toString();
        // Typing "ab" sends one request for "a" and then one for "ab". Only the "ab" reply can
        // fill the list. An emptied box clears the list at once and sends nothing.
        if (tv_search != null && !tv_search.equals("")) {
            getSchoolList(tv_search);
        } else {
            itemline.setAdapter(null);
            ToastUtil.show(mContext, "请输入搜索内容!");
        }
        // Runs right after the request is sent, before its reply arrives, so it refreshes the
        // adapter against data from the previous accepted reply.
        if (mData != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back leads to the login screen through toActivity rather than a direct finish
                // call.
                toActivity(LoginActivity.class);
                break;

        }
    }

    /**
     * 接口方法一:根据名称获得某些学校信息（检索）
     */
    public void getSchoolList(String tv_search) {

        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getSchoolList");
        MyRequestUtils.add("nameSchool", tv_search);
        // Coordinates are sent empty, so the search goes by name alone, and pageSizes asks for
        // five schools per page.
        MyRequestUtils.add("decLongitude", "");
        MyRequestUtils.add("decLatitude", "");
        MyRequestUtils.add("pageSizes", "5");
        params = MyRequestUtils.getRequestParas(this);
        // Each search gets its id when it is sent, so a reply to an earlier search that arrives
        // late is dropped in handleMessage.
        final int searchTag = tag = HandlerUtil.generateId();
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_GET_SCHOOLLIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("获得附近学校" + responseInfo.result);
                Gson gson = new Gson();
                // A reply that is not valid JSON makes fromJson throw here, before any message is
                // posted.
                mData = gson.fromJson(responseInfo.result, new TypeToken<LocationEntity>() {
                }.getType());
                //handle callbackData
                handler.sendMessage(handler.obtainMessage(searchTag, mData));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only a timeout toast is shown. No message is posted, so the list
                // keeps its last contents.
                Toast.makeText(LocationActivity.this, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
