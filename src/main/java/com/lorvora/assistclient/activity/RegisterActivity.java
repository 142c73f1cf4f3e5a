/*
 * Registration screen where the user enters a phone number, requests a verification code, sets a
 * password twice and registers. Each click checks the input locally before finishVerify or
 * finishRegister posts to the server through the shared HttpUtils. Each response is parsed with
 * Gson and sent to the handler under a fresh id, and handleMessage routes it by comparing that id
 * with tagVerify or tagFinish. A successful code request starts a countdown that locks the code
 * button. A successful registration opens a dialog leading to LocationActivity or LoginActivity.
 */
package com.lorvora.assistclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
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
import com.lorvora.assistclient.dialog.CommonDialog;
import com.lorvora.assistclient.entity.RegisterFinishEntity;
import com.lorvora.assistclient.entity.RegisterGetVerifyEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, HandlerUtil.MessageListener {
    @ViewInject(R.id.back_btn)
    private ImageView back_btn;// 返回键
    @ViewInject(R.id.message_text)
    private TextView message_text;// 标题
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;// 手机号
    @ViewInject(R.id.edit_verify)
    private EditText edit_verify;// 验证码
    @ViewInject(R.id.getverify_btn)
    private Button getverify_btn;// 获取验证码
    @ViewInject(R.id.edit_set_pass)
    private EditText edit_set_pass;// 设置密码
    @ViewInject(R.id.edit_repetition_pass)
    private EditText edit_repetition_pass;// 重复密码
    @ViewInject(R.id.register_btn)
    private Button register_btn;// 注册
    private Context mContext;
    /**
     * Built with this activity as its MessageListener; the network callbacks post parsed responses
     * to it, and they come back through handleMessage.
     */
    private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);
    private RegisterGetVerifyEntity mDataVerify;
    private RegisterFinishEntity mDataFinish;
    /**
     * Inputs captured at click time; onClick refreshes them before each request, and the request
     * methods read these fields rather than the views.
     */
    private String tv_phone;
    private String tv_verify;
    private String tv_Password;
    private String tv_NewPassword;
    private RequestParams params;
    private HttpUtils http;
    /**
     * Ids of the latest verify and register responses, stored just before each message is sent;
     * handleMessage tells the two kinds apart only by these values.
     */
    private int tagVerify;
    private int tagFinish;
    private InputMethodManager manager = null;
    /**
     * Seconds left on the resend countdown, taken from the code response and lowered by one on
     * each timer tick.
     */
    private int validTime;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"),
                      Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        // manager stays null until this runs, and onTouchEvent uses it to hide the keyboard.
        manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_register);
        mContext = this;
        // Fills the @ViewInject fields from the layout just set; initView on the next line relies
        // on these views.
        ViewUtils.inject(this);
        initView();
        // Shared client from the application object, used by both request methods.
        http = MyApplication.getInstance().getHttpUtils();
    }

    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
        getverify_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish(RegisterActivity.this);
                break;
            case R.id.getverify_btn:
                // Only the phone number is checked before a code is requested.
                tv_phone = edit_phone.getText().toString();
                if((tv_phone == null) || tv_phone.equals("")) {
                    ToastUtil.show(RegisterActivity.this, "手机号不能为空!");
                    break;
                } else {
                    // The number must be 11 digits with an allowed prefix: 13812345678 and
                    // 14512345678 match, while 15412345678 does not because 154 is outside
                    // 15[0-3,5-9].
                    Boolean is_phone_no = SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone);
                    if(is_phone_no) {
                        finishVerify();
                    } else {
                        ToastUtil.show(RegisterActivity.this, "请输入正确手机号码!");
                    }
                }
                break;
            case R.id.register_btn:
                // The checks run in order and stop at the first failure: phone present, phone
                // format, code present, password present, password format, then the two passwords
                // equal. Passwords are trimmed, but the phone and code are not.
                tv_phone = edit_phone.getText().toString();
                tv_verify = edit_verify.getText().toString();
                tv_Password = edit_set_pass.getText().toString().trim();
                tv_NewPassword = edit_repetition_pass.getText().toString().trim();
                if(!(TextUtils.isEmpty(tv_phone))) {
                    Boolean is_phone_no = SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone);
                    if(is_phone_no) {
                        if(!(TextUtils.isEmpty(tv_verify))) {
                            if(!(TextUtils.isEmpty(tv_Password))) {
                                // The password must be 4 to 16 letters or digits and neither all
                                // digits nor all letters: abc1 passes, while 1234 and abcd fail.
                                Boolean is_password_no = SysConstant.accept("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,16}$", tv_Password);
                                if(is_password_no) {
                                    if(tv_NewPassword.equals(tv_Password)) {
                                        finishRegister();
                                    } else {
                                        ToastUtil.show(RegisterActivity.this, "与原密码不符，请重新输入!");
                                    }
                                } else {
                                    ToastUtil.show(RegisterActivity.this, "请输入4-16位数字和字母组合!");
                                }
                            } else {
                                ToastUtil.show(RegisterActivity.this, "请输入4-16位数字和字母组合!");
                            }
                        } else {
                            ToastUtil.show(RegisterActivity.this, "请输入验证码!");
                        }
                    } else {
                        ToastUtil.show(RegisterActivity.this, "请输入正确手机号码!");
                    }
                } else {
                    ToastUtil.show(RegisterActivity.this, "手机号不能为空!");
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setText("注\t\t册");
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
    }

    /**
     * 完成注册弹框确定返回定位界面
     */

    public void showDialog(final RegisterFinishEntity mDataFinish) {
        CommonDialog.createDialog(RegisterActivity.this).show();
        final CommonDialog dialog = new CommonDialog(RegisterActivity.this);
        // OK passes the new user's ID and school id to LocationActivity and closes this screen;
        // cancel goes to LoginActivity instead.
        dialog.setMessage("体验邦客服务需要定位您的学校\n\n是否允许定位？")
               .setOnDealListener(new CommonDialog.OnDealClickListener() {
                   public void onOkCallback() {
                       Intent intent = new Intent(RegisterActivity.this,
                               LocationActivity.class);
                       intent.putExtra("idUser", mDataFinish.getID());
                       intent.putExtra("idSchool", mDataFinish.getIdSchool());
                       startActivity(intent);
                       finish(RegisterActivity.this);
                   }

                   public void onCancelCallback() {
                       toActivity(LoginActivity.class);
                       dialog.dismiss();
                       finish();
                   }
               }).show();
    }

    /**
     * 请求获取手机验证码
     */

    public void finishVerify() {
        // Parameters are built through MyRequestUtils in this order: setInit, the add calls, then
        // getRequestParas.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getnumCode");
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("decMsgcode", "6");
        MyRequestUtils.add("varUse", "1");
        params = MyRequestUtils.getRequestParas(this);
        // On success the body is parsed as RegisterGetVerifyEntity and handed to the handler; a
        // failed request only shows a timeout toast and leaves the button enabled.
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_PHONE_MSG_CODE,
                  params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("获得手机验证码" + responseInfo.result);
                Gson gson = new Gson();
                mDataVerify = gson.fromJson(responseInfo.result,
                                            new TypeToken<RegisterGetVerifyEntity>() {
                                            }.getType());
                // The id is stored before the message is sent so that handleMessage can recognise
                // it when it arrives.
                tagVerify = HandlerUtil.generateId();
                handler.sendMessage(handler.obtainMessage(tagVerify, mDataVerify));
            }

            public void onFailure(HttpException error, String msg) {
                Toast.makeText(
                        RegisterActivity.this,
                        RegisterActivity.this
                                .getString(R.string.connection_to_server_timed_out),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求注册
     */

    public void finishRegister() {
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "register");
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("numCode", tv_verify);
        // tv_NewPassword equals tv_Password here, because onClick calls this only after the two
        // match.
        MyRequestUtils.add("idPassword", tv_NewPassword);
        params = MyRequestUtils.getRequestParas(this);
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_REGIST, params,
                  new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("注册" + responseInfo.result);
                Gson gson = new Gson();
                mDataFinish = gson.fromJson(responseInfo.result,
                                            new TypeToken<RegisterFinishEntity>() {
                                            }.getType());
                // As with the code request, the id is stored first so handleMessage routes this
                // message to the registration branch.
                tagFinish = HandlerUtil.generateId();
                handler.sendMessage(handler.obtainMessage(tagFinish, mDataFinish));
            }

            public void onFailure(HttpException error, String msg) {
                Toast.makeText(
                        RegisterActivity.this,
                        RegisterActivity.this
                                .getString(R.string.connection_to_server_timed_out),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages tagged tagVerify carry a RegisterGetVerifyEntity and those tagged tagFinish a
        // RegisterFinishEntity. In both branches, code 1000 continues the flow, 2501 shows a
        // toast, opens LoginActivity and closes this screen, and any other code shows the server's
        // message.
        int MSGWHAT = msg.what;
        if(MSGWHAT == tagVerify) {
            final RegisterGetVerifyEntity mDataVerify = (RegisterGetVerifyEntity)msg.obj;
            int code = mDataVerify.getCode();
            if(1000 == code) {
                // validTime sets the countdown length; the button stays grey and disabled until it
                // runs out.
                validTime = mDataVerify.getData().getValidTime();
                getverify_btn.setEnabled(false);
                getverify_btn.setBackgroundColor(0xffC0C0C0);
                // Countdown. The task runs on the Timer's own thread, once right away and then
                // every second, so button changes are posted to the UI thread. With validTime 60
                // the label shows 59 at once and reaches 0 after 59 seconds. One second later the
                // button is enabled again and the task cancels the timer.
                Timer time = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        validTime = validTime - 1;
                        getverify_btn.post(new Runnable() {
                            public void run() {
                                if(validTime >= 0) {
                                    getverify_btn.setEnabled(false);
                                    getverify_btn.setText("(" + validTime
                                                          + "秒)重新发送验证码");
                                } else {
                                    getverify_btn.setEnabled(true);
                                    getverify_btn.setText("获取验证码");
                                    getverify_btn
                                            .setBackgroundResource(R.mipmap.weixinsync_getverify);
                                }
                            }
                        });
                        // This check comes after the post, so the tick that reaches -1 still
                        // restores the button before the timer and its thread stop.
                        if(validTime < 0) {
                            time.cancel();
                        }
                    }
                };
                time.schedule(task, 0, 1000);
            } else if(2501 == code) {
                ToastUtil.show(mContext, "该手机号已经注册,请登录");
                toActivity(LoginActivity.class);
                RegisterActivity.this.finish();
            } else {
                ToastUtil.show(mContext, mDataVerify.getMsg());
            }
        } else if(MSGWHAT == tagFinish) {
            final RegisterFinishEntity mDataFinish = (RegisterFinishEntity)msg.obj;
            int code = mDataFinish.getCode();
            if(1000 == code) {
                // The dialog receives the parsed entity so its OK action can forward the new
                // user's ids.
                this.showDialog(mDataFinish);
            } else if(2501 == code) {
                ToastUtil.show(mContext, "该手机号已经注册，请登录!");
                toActivity(LoginActivity.class);
                RegisterActivity.this.finish();
            } else {
                ToastUtil.show(mContext, mDataFinish.getMsg());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN events that reach the activity itself trigger this, and every event is
        // still passed on to the superclass.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            if(this.getCurrentFocus() != null &&
               this.getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                                                    .getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
