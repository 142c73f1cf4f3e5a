/*
 * Runs the two-step phone sync screen: the user asks for an SMS code for the entered number, then
 * submits the number and code to the wechatLogin method. Each click handler checks the input and
 * calls finishVerify or finishSync. Both POST through the shared HttpUtils, parse the JSON reply
 * with Gson, and post the entity to handler under a newly generated id. handleMessage tells the
 * two replies apart by that id. It either starts a resend countdown on the verify button or sends
 * the user to LoginActivity or EncryptionActivity, depending on the returned code.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.lorvora.assistclient.entity.RegisterGetVerifyEntity;
import com.lorvora.assistclient.entity.WeixiinSyncEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WeixinSyncActivity extends BaseActivity implements View.OnClickListener, HandlerUtil.MessageListener {


    @ViewInject(R.id.getverify_btn)
    private Button getverify_btn;
    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.register_btn)
    private Button register_btn;
    @ViewInject(R.id.edit_verify)
    private EditText edit_verify;
    private Context mContext;
    @ViewInject(R.id.message_text)
    private TextView message_text;

    private HttpUtils http;
    private RequestParams params;
    /**
     * Message id of the latest sync reply. It is regenerated in each successful finishSync
     * callback just before sending, and handleMessage compares msg.what against it.
     */
    private int tagSync;

    private WeixiinSyncEntity mDataSync;
    /**
     * Phone number captured when a code is requested. The sync request reuses it, and it is passed
     * to EncryptionActivity under the key "tv_phone".
     */
    private String tv_phone;
    private String tv_verify;
    private RegisterGetVerifyEntity  mData;
    /**
     * Message id of the latest verify reply, set the same way as tagSync but from finishVerify.
     */
    private int tagVerify;
    /**
     * Seconds left before another code may be requested. It is set from the verify reply and
     * decremented once per timer tick.
     */
    private int validTime;


    private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);
    private InputMethodManager manager = null;


    /**
     * Receives the parsed replies posted by finishVerify and finishSync and branches on msg.what,
     * then on the reply's code.
     */
    public void handleMessage(Message msg) {
        int MSGWHAT = msg.what;
        if (MSGWHAT == this.tagVerify) {
            RegisterGetVerifyEntity  mDataVerify = (RegisterGetVerifyEntity) msg.obj;
            int code = mDataVerify.getCode();
            // On code 1000 the verify button is disabled and greyed, then validTime from the reply
            // drives a one-second countdown.
            if (1000 == code) {

                validTime = mDataVerify.getData().getValidTime();
                getverify_btn.setEnabled(false);
                getverify_btn.setBackgroundColor(0xffc0c0c0);
                // The first tick runs at once and decrements before displaying. With validTime 3
                // the label reads 2, then 1, then 0 on successive seconds, and the fourth tick, at
                // -1, restores the button.
                final Timer time = new Timer();
                // Count down once per second until the code may be requested again
                time.schedule(new TimerTask() {
                    public void run() {
                        validTime--;
                        // TimerTask.run executes on the Timer's own thread, so the label change is
                        // posted to the button to run on the UI thread.
                        getverify_btn.post(new Runnable() {
                            public void run() {
                                if (validTime >= 0) {
                                    getverify_btn.setEnabled(false);
                                    getverify_btn.setText("(" + validTime + "秒)" + "重新发送验证码");
                                } else {
                                    getverify_btn.setEnabled(true);
                                    getverify_btn.setText("获取验证码");
                                    // Re-enabling also replaces the grey background colour set
                                    // above with the original drawable.
                                    getverify_btn.setBackgroundResource(R.mipmap.weixinsync_getverify);
                                }
                            }
                        });
                        // Stops the timer and its thread once the button has been re-enabled, so no
                        // further ticks change it.
                        if (validTime < 0) {
                            time.cancel();
                        }
                    }
                }, 0, 1000);

            } else if (1200 == code) {
                // With any code other than 1000 the button stays enabled. Each listed code shows a
                // toast, 2501 also opens LoginActivity, and an unlisted code shows nothing.
                ToastUtil.show(mContext, "服务器异常!");
            } else if (1102 == code) {
                ToastUtil.show(mContext, "缺少参数;(请求参数异常)!");
            }else if (2501 == code) {
                ToastUtil.show(mContext, "该手机号已经注册,请登录!");
                toActivity(LoginActivity.class);
            }else if (2506==code){
                ToastUtil.show(mContext, "该手机号已经注册,请登录!");
            }

        } else if (MSGWHAT == this.tagSync) {
            WeixiinSyncEntity mDataSync = (WeixiinSyncEntity) msg.obj;
            int code = mDataSync.getCode();
            // Built before the code is checked. Only codes 2504 and 1000 use it, to hand the
            // captured phone number to EncryptionActivity.
            Bundle bundle = new Bundle();
            bundle.putSerializable("tv_phone", tv_phone);

            if (2502 == code) {
                ToastUtil.show(mContext, "验证码验证失败!");
            } else if (2501 == code) {
                ToastUtil.show(mContext, "手机号已经注册，请直接登录!");
                toActivity(LoginActivity.class);
            } else if (2504 == code) {
                ToastUtil.show(mContext, "用户已注册微信，但App用户未设置密码!");
                // Codes 2504 and 1000 both open EncryptionActivity and close this screen; 2504
                // shows a toast first.
                toActivity(EncryptionActivity.class, bundle);
                finish(this);
            } else if (1000 == code) {
                toActivity(EncryptionActivity.class, bundle);
                finish(this);
            } else if (1200 == code) {
                ToastUtil.show(mContext, "服务器异常!");
            } else {
                // Any code not listed above falls back to the message text carried in the server
                // reply.
                ToastUtil.show(mContext, mDataSync.getMsg());
            }
        }
    }

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        // ViewUtils.inject fills the @ViewInject fields, so it must come after setContentView and
        // before initView, which uses back_btn and message_text.
        setContentView(R.layout.activity_weixinsync);
        mContext = this;
        ViewUtils.inject(this);
        initView();
        http = MyApplication.getInstance().getHttpUtils();
    }

    @Override
    protected void setListener() {
        // Kept in a field for onTouchEvent, which calls it on every touch down.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        back_btn.setOnClickListener(this);
        getverify_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                tv_verify = edit_verify.getText().toString();

                // tv_phone is not read from edit_phone here. It holds the number captured by the
                // last getverify_btn tap, and it is null if that button was never tapped.
                if (tv_phone != null && !tv_phone.equals("")) {
                    // Accepts 11 digits: one of the prefixes listed in the pattern followed by 8
                    // more digits, e.g. "13812345678". The same pattern is checked for getverify_btn.
                    if (SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone)) {
                        if (tv_verify != null && !tv_verify.equals("")) {
                            // Reached only with a captured phone that matches the pattern and a
                            // non-empty code.
                            finishSync();
                        } else {
                            ToastUtil.show(this, "验证码不能为空!");
                        }
                    } else {
                        ToastUtil.show(this, "请输入正确手机号码!");
                    }
                } else {
                    ToastUtil.show(this, "手机号不能为空!");
                }
                break;
            case R.id.getverify_btn:
                // This is the only place the phone field is read, so the later sync request uses
                // the number as it was when the code was requested.
                tv_phone = edit_phone.getText().toString();
                if (tv_phone != null && !tv_phone.equals("")) {
                    if (SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone)) {
                        finishVerify();
                    } else {
                        ToastUtil.show(this, "请输入正确手机号码!");
                    }
                } else {
                    ToastUtil.show(this, "手机号不能为空!");
                }
                break;
            case R.id.back_btn:
                finish(this);
                break;
            default:
                break;
        }
    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setText("微信同步");
        message_text.setTextSize(20);
        message_text.setTextColor(getResources().getColor(R.color.white));
    }


    public void finishVerify() {
        // The key/value pairs added after setInit make up the POST parameters that getRequestParas
        // returns.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getnumCode");
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("decMsgcode", "6");
        MyRequestUtils.add("varUse", "3");
        params = MyRequestUtils.getRequestParas(this);
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_PHONE_MSG_CODE, params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("微信同步" + responseInfo.result);
                Gson gson = new Gson();
                // handleMessage later reads the reply's code and, for code 1000,
                // getData().getValidTime().
                mData = gson.fromJson(responseInfo.result, new TypeToken<RegisterGetVerifyEntity>() {}.getType());
                // A fresh id is stored in tagVerify before sending, so handleMessage can match
                // msg.what against it.
                tagVerify = HandlerUtil.generateId();
                handler.sendMessage(handler.obtainMessage(tagVerify, mData));

            }

            // On a network failure only a toast is shown; handleMessage is not called and the
            // button state is unchanged.
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(WeixinSyncActivity.this, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the captured phone and the entered code. The reply is routed to handleMessage under
     * tagSync in the same way as in finishVerify.
     */
    public void finishSync() {
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "wechatLogin");
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("numCode", tv_verify);
        params = MyRequestUtils.getRequestParas(this);
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_WECHAT_LOGIN, params, new RequestCallBack<String>() {

            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("微信同步" + responseInfo.result);
                Gson gson = new Gson();
                mDataSync = gson.fromJson(responseInfo.result, new TypeToken<WeixiinSyncEntity>() {
                }.getType());
                tagSync = HandlerUtil.generateId();
                handler.sendMessage(handler.obtainMessage(tagSync, mDataSync));
            }

            public void onFailure(HttpException error, String msg) {
                Toast.makeText(WeixinSyncActivity.this, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Activity.onTouchEvent receives touches that no view consumed, so a touch down on empty space
     * hides the soft keyboard from whichever view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Both checks are needed because getCurrentFocus can be null when no view is focused.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
