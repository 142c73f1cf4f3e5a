/*
 * Resets a forgotten password in two server calls. The code button validates the phone number and
 * calls finishVerify; the reset button validates the stored phone, the code and both passwords,
 * then calls finishAlterPassword. Each callback parses its JSON reply and sends it through the
 * static handler under a newly generated id, which handleMessage compares with tagVerify or
 * tagFinish to pick a branch. A successful verification disables the code button and counts down
 * from the server's validTime; other codes toast, and some open the login or register screen.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.graphics.Color;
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

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, HandlerUtil.MessageListener {


    private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);
    /**
     * Id of the latest verification reply, set in finishVerify's onSuccess and matched against
     * msg.what.
     */
    private int tagVerify;
    private Context mContext;
    private InputMethodManager manager = null;
    private WeixiinSyncEntity mDataFinish;
    private RegisterGetVerifyEntity mDataVerify;
    /**
     * Id of the latest reset reply, set in finishAlterPassword's onSuccess.
     */
    private int tagFinish;
    private RequestParams params;
    private HttpUtils http;
    /**
     * Seconds left before the code button is re-enabled; seeded from the reply and decremented on
     * the timer thread.
     */
    private int validTime;

    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.getverify_btn)
    private Button getverify_btn;
    @ViewInject(R.id.edit_verify)
    private EditText edit_verify;
    @ViewInject(R.id.edit_set_pass)
    private EditText edit_set_pass;
    @ViewInject(R.id.edit_repetition_pass)
    private EditText edit_repetition_pass;
    @ViewInject(R.id.resetpassword_btn)
    private Button resetpassword_btn;
    /**
     * Set only when the code button is pressed, so the reset branch checks the number last used to
     * request a code, not the field's current text; it stays null until then.
     */
    private String tv_phone;
    private String tv_verify;
    private String tv_Password;
    private String tv_NewPassword;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    public void handleMessage(Message msg) {
        int MSGWHAT = msg.what;
        if (MSGWHAT == tagVerify) {
            RegisterGetVerifyEntity mDataVerify = (RegisterGetVerifyEntity) msg.obj;
            int code = mDataVerify.getCode();
            if (1000 == code) {
                // Code 1000 means the code was sent; the button is greyed and disabled while
                // validTime counts down.
                validTime = mDataVerify.getData().getValidTime();
                getverify_btn.setEnabled(false);
                getverify_btn.setBackgroundColor(0xffC0C0C0);
                // Ticks start immediately and repeat every 1000 ms. With validTime 60, the first
                // label reads 59, 0 is shown after 59 s, and the tick at 60 s, which reaches -1,
                // re-enables the button and stops the timer.
                Timer time = new Timer();
                time.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        validTime--;
                        // The timer runs on its own thread, so the label changes are posted to run
                        // on the UI thread.
                        getverify_btn.post(new Runnable() {
                            @Override
                            public void run() {
                                if (validTime >= 0) {
                                    getverify_btn.setEnabled(false);
                                    getverify_btn.setText("(" + validTime + "秒)重新发送验证码");
                                } else {
                                    getverify_btn.setEnabled(true);
                                    getverify_btn.setText("获取验证码");
                                    getverify_btn.setBackgroundResource(R.mipmap.weixinsync_getverify);
                                }
                            }
                        });
                        // Cancelling the timer ends its thread after this tick; the posted Runnable
                        // still applies the final re-enabled state.
                        if (validTime < 0) {
                            time.cancel();
                        }
                    }
                }, 0, 1000);
            } else if (1200 == code) {
                ToastUtil.show(mContext, "服务器异常!");

            } else if (1102 == code) {
                ToastUtil.show(mContext, "缺少参数;(请求参数异常)!");

            } else if (2501 == code) {
                // This code also opens login and finishes this screen, while 2506 below only shows
                // the toast.
                ToastUtil.show(mContext, "该手机号已经注册,请登录!");
                toActivity(LoginActivity.class);
                finish();

            } else if (2506 == code) {
                ToastUtil.show(mContext, "该手机号已经注册,请登录!");
            }
        } else if (MSGWHAT == tagFinish) {
            WeixiinSyncEntity mDataFinish = (WeixiinSyncEntity) msg.obj;
            int code = mDataFinish.getCode();
            // On 1000 the login screen is opened; this activity is not finished in this branch.
            if (1000 == code) {
                ToastUtil.show(mContext, "您已重置密码成功,请登录!");
                toActivity(LoginActivity.class);

            } else if (1200 == code) {
                ToastUtil.show(mContext, "服务器异常!");

            } else if (2000 == code) {
                ToastUtil.show(mContext, "接口调用失败,逻辑错误或参数错误!");

            } else if (2505 == code) {
                // An unregistered number is sent to the register screen and this one is finished.
                ToastUtil.show(mContext, "手机号未注册(微信和APP)!");
                toActivity(RegisterActivity.class);
                finish();

            } else if (2502 == code) {
                ToastUtil.show(mContext, "验证码验证失败!");
            }
        }
    }

    @Override
    protected void setupViews() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_forgetpassword);
        mContext = this;
        // setContentView must come before inject so the @ViewInject fields resolve; initView then
        // relies on them.
        ViewUtils.inject(this);
        http = MyApplication.getInstance().getHttpUtils();
        initView();
    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setText("重设密码");
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
    }

    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
        getverify_btn.setOnClickListener(this);
        resetpassword_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getverify_btn://获取验证码
                // Stored before validation, so a rejected entry still replaces the saved number;
                // the reset branch checks it again.
                tv_phone = edit_phone.getText().toString();
                if (tv_phone == null || tv_phone.equals("")) {
                    ToastUtil.show(mContext, "手机号不能为空!");
                    return;
                }
                // Accepts eleven digits starting with one of the listed prefixes: "13812345678"
                // passes, while "14612345678" and the ten-digit "1381234567" fail.
                if (SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone)) {
                    finishVerify();
                } else {
                    ToastUtil.show(mContext, "请输入正确手机号码!");
                }
                break;

            case R.id.resetpassword_btn://重置密码
                tv_verify = edit_verify.getText().toString();
                // Passwords are trimmed before the pattern and equality checks; the code is used
                // as typed.
                tv_Password = edit_set_pass.getText().toString().trim();
                tv_NewPassword = edit_repetition_pass.getText().toString().trim();
                if (tv_phone == null || tv_phone.equals("")) {
                    ToastUtil.show(mContext, "手机号不能为空!");
                    return;
                }

                if (SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone)) {
                    if(tv_verify == null || tv_verify.equals("")){
                        ToastUtil.show(mContext,"请输入验证码！");
                        return;
                    }
                   if(tv_Password == null || tv_Password.equals("")){
                       ToastUtil.show(mContext, "请输入4-16位数字和字母组合!");
                       return;
                   }
                    // 4 to 16 ASCII letters and digits, not all of one kind: "pass12" passes,
                    // "123456" fails.
                    if (SysConstant.accept("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,16}$", tv_Password)) {
                        if(tv_NewPassword.equals(tv_Password)) {
                            finishAlterPassword();
                        }else{
                            ToastUtil.show(mContext,"与原密码不符，请重新输入！");
                        }
                    }else {
                        ToastUtil.show(mContext, "请输入4-16位数字和字母组合!");
                    }

                } else {
                    ToastUtil.show(mContext, "请输入正确手机号码!");
                }
                break;
            case R.id.back_btn:
                finish(this);
                break;
        }
    }

    /**
     * Parameters are built with the same static sequence as the reset request: setInit, the adds,
     * then getRequestParas.
     */
    public void finishVerify() {
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getnumCode");
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("decMsgcode", "6");
        MyRequestUtils.add("varUse", "2");
        params = MyRequestUtils.getRequestParas(this);
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_PHONE_MSG_CODE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("获得手机验证码" + responseInfo.result);
                Gson gson = new Gson();
                mDataVerify = gson.fromJson(responseInfo.result, new TypeToken<RegisterGetVerifyEntity>() {
                }.getType());
                tagVerify = HandlerUtil.generateId();
                handler.sendMessage(handler.obtainMessage(tagVerify, mDataVerify));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a toast is shown; no message is sent, so the button stays enabled for
                // another try.
                Toast.makeText(mContext, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * tv_NewPassword equals tv_Password here because onClick checked it before calling.
     */
    public void finishAlterPassword() {
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "changePassword");
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("numCode", tv_verify);
        MyRequestUtils.add("idPassword", tv_NewPassword);
        params = MyRequestUtils.getRequestParas(this);
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_CHANGE_PASSWORD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("完成修改密码" + responseInfo.result);
                Gson gson = new Gson();
                mDataFinish = gson.fromJson(responseInfo.result, new TypeToken<WeixiinSyncEntity>() {
                }.getType());
                tagFinish = HandlerUtil.generateId();
                handler.sendMessage(handler.obtainMessage(tagFinish, mDataFinish));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
