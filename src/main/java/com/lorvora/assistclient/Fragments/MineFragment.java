/*
 * Shows the logged-in user's profile screen. After the base class passes in the inflated view, it
 * binds the annotated views, reads the user id and posts a personBkInfo request. The JSON reply is
 * parsed into an IndividualEntity and sent through a handler under a freshly generated id kept in
 * tag. handleMessage accepts only that id, then fills the avatar, name and signature or shows an
 * error toast. Clicks on the settings button and four rows each open a separate activity. The
 * request is sent again on every resume, so the profile refreshes when the fragment comes back
 * into view.
 */
package com.lorvora.assistclient.Fragments;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.ApplicationSettingActivity;
import com.lorvora.assistclient.activity.IndividualActivity;
import com.lorvora.assistclient.activity.PushActivity;
import com.lorvora.assistclient.activity.ServiceInfoList;
import com.lorvora.assistclient.activity.WalletActivity;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseFragment;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.IndividualEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;
import com.lorvora.assistclient.view.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener ,
        HandlerUtil.MessageListener{

    /**
     * Logged-in user id, read in initView and sent as idUser with each profile request.
     */
    private String IDUser;
    private HttpUtils http;
    private RequestParams params;

    private IndividualEntity mData;
    /**
     * Id of the most recently sent profile message; handleMessage ignores any message whose what
     * differs from it.
     */
    private int tag;
    /**
     * Handler built with this fragment as its MessageListener; it carries parsed replies from the
     * request callback to handleMessage.
     */
    private HandlerUtil.StaticHandler handler=new HandlerUtil.StaticHandler(this);

    /**
     * Only handles the message whose id matches the latest tag. A stale message with another id, or
     * one whose reply was empty, is dropped. Code 1000 fills in the profile. Codes 1200 and 2000
     * show a toast, and any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        int MSGWHAT=msg.what;
        if (MSGWHAT==tag&&msg.obj!=null){
            mData=(IndividualEntity)msg.obj;
            int code=mData.getCode();
            if (1000==code){
                String imgHead =mData.getData().getUser().getImgHead();
                String nameUser=mData.getData().getUser().getNameUser();
                String varSign =mData.getData().getUser().getVarSign();
                // Each of the three fields is compared with the empty string, so an empty value
                // leaves that view's current content unchanged.
                if (!imgHead.equals("")){
                    // A new BitmapUtils is created for each reply and loads imgHead into the
                    // circular image view.
                    BitmapUtils mBitmapUtils=new BitmapUtils(getContext());
                    mBitmapUtils.display(circleimage,imgHead);
                }
                if (!nameUser.equals("")){
                    tv_name.setText(nameUser);
                }
                if (!varSign.equals("")){
                    tv_signature.setText(varSign);
                }
            }else if (1200==code){
                ToastUtil.show(getContext(),"服务器异常!");
            }else if (2000==code){
                ToastUtil.show(getContext(),"接口调用失败,逻辑错误或参数错误!");
            }
        }
    }

    @ViewInject(R.id.message_text)
    public TextView message_text;

    @ViewInject(R.id.function_btn)
    private ImageView function_btn;

    @ViewInject(R.id.individual)
    private RelativeLayout individual;

    @ViewInject(R.id.serve)
    private RelativeLayout serve;

    @ViewInject(R.id.wallet)
    private RelativeLayout wallet;

    @ViewInject(R.id.push)
    private RelativeLayout push;

    @ViewInject(R.id.circleimage)
    private CircleImageView circleimage;

    @ViewInject(R.id.tv_message)
    private TextView tv_name;

    @ViewInject(R.id.tv_signature)
    private TextView tv_signature;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setupViews(View view) {
        // Injection comes first because initView uses the annotated fields, which stay null until
        // bound.
        ViewUtils.inject(this,view);
        initView();
        // http must be set before receiveData, which sends the request through it.
        http = MyApplication.getInstance().getHttpUtils();
        receiveData();
    }

    public void initView() {
        // Read here so the id is ready before receiveData puts it into the request.
        IDUser = MyApplication.getLoginInfo(getContext()).getID();
        message_text.setText("我的");
        message_text.setTextSize(20);
        message_text.setTextColor(getResources().getColor(R.color.white));
        function_btn.setImageResource(R.mipmap.setting_btn);
    }

    @Override
    protected void setListener() {
        function_btn.setOnClickListener(this);
        individual.setOnClickListener(this);
        wallet.setOnClickListener(this);
        serve.setOnClickListener(this);
        push.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id opens one activity; any other id falls to default and does nothing.
        switch (v.getId()){
            case R.id.function_btn:
                toActivity(ApplicationSettingActivity.class);
                break;
            case R.id.individual:
                toActivity(IndividualActivity.class);
                break;
            case R.id.wallet:
                toActivity(WalletActivity.class);
                break;
            case R.id.serve:
                toActivity(ServiceInfoList.class);
                break;
            case R.id.push:
                toActivity(PushActivity.class);
                break;
            default:
                break;
        }
    }

    public void receiveData(){
        // Parameters are added between setInit and getRequestParas, and the built params are then
        // posted to the profile address.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "personBkInfo");
        MyRequestUtils.add("idUser", IDUser);
        params = MyRequestUtils.getRequestParas(getContext());
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_PERSON_BK_INFO,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("个人中心"+responseInfo.result);
                        Gson gson = new Gson();
                        mData = gson.fromJson(responseInfo.result, new TypeToken<IndividualEntity>(){}.getType());
                        // A new id is stored before sending. For example, reply A is sent with id
                        // 5, then reply B sets tag to 6 before A is handled. A no longer matches
                        // and is dropped, so only B updates the views.
                        tag = HandlerUtil.generateId();
                        handler.sendMessage(handler.obtainMessage(tag, mData));
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request only shows a timeout toast; the views keep whatever
                        // they showed before.
                        Toast.makeText(getContext(), getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means changes made while the fragment was hidden appear on
        // return.
        receiveData();
    }
}
