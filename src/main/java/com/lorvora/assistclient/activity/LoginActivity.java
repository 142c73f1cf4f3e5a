/*
 * Signs a user in with a mobile number and password and routes them by the result code the server
 * returns. onClick checks that the number is filled in and matches the mobile pattern and that a
 * password is given, then shows a spinner and calls login. login calls clearLoginAll, sets a
 * callback on a fresh HttpGetFromXutils instance and posts the credentials. The callback parses a
 * LoginEntity and opens the main screen, school selection or profile completion. Touching empty
 * screen area hides the soft keyboard.
 */
package com.lorvora.assistclient.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.constant.SysConstant;
import com.lorvora.assistclient.entity.LoginEntity;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;
import com.ixdevia.update.UpdateHelper;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {



    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;//手机号
    @ViewInject(R.id.edit_password)
    private EditText edit_password;//密码

    @ViewInject(R.id.register_btn)//注册
    private Button register_btn;

    @ViewInject(R.id.forget_btn)
    private Button forget_btn;//忘记密码

    @ViewInject(R.id.login_btn)
    private Button login_btn;//登录
    /**
     * Spinner shown while a login request is pending. Every path of the login callback dismisses
     * it.
     */
    private ProgressDialog dialog;

    private String tv_phone;//手机号
    private String tv_password;//密码

    private Context mContext;
    private LoginEntity mData;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#00000000"), Color.parseColor("#00000000"));
    }

    /**
     * Set in setupViews and used by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager manager = null;

    @Override
    protected void setupViews() {
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_login);
        mContext = this;
        ViewUtils.inject(this);

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在拼命登陆中.......");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so back closes the spinner; the callback still dismisses it when the reply
        // comes.
        dialog.setCancelable(true);

    }

    private void updateApp() {
        /*
         * 自动构建
         */
        UpdateHelper builder = new UpdateHelper.Builder(this)
                .checkUrl("http://203.0.113.10:8080/duoxi-core/appUpdate?appName=bangke_xiaoyuan")
                .isAutoInstall(true)
                .isHintNewVersion(false)
                .build();
        builder.check();
    }


    @Override
    protected void setListener() {
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        forget_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn://注册
                toActivity(RegisterActivity.class);
                break;

            case R.id.login_btn://登录
                tv_phone = edit_phone.getText().toString();
                tv_password = edit_password.getText().toString();
                if (tv_phone != null && !tv_phone.equals("")) {
                    // Accepts 11 digits with a fixed prefix. For example, 13812345678 passes as
                    // 13[0-9] plus eight digits, while 15412345678 fails because 154 is left out
                    // of the 15 range.
                    if (!SysConstant.accept("^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$", tv_phone)) {
                        ToastUtil.show(mContext, "请输入正确手机号!");
                    } else {
                        // The password is only checked for being non-empty and is sent as typed.
                        if (tv_password == null || tv_password.equals("")) {
                            ToastUtil.show(mContext, "请输入密码!");
                        } else {
                            dialog.show();
                            login();
                        }
                    }
                } else {
                    ToastUtil.show(mContext, "请填写手机号!");
                }
                break;
            case R.id.forget_btn://忘记密码
                toActivity(ForgetPasswordActivity.class);
                break;

        }
    }


    /**
     * 接口方法三:用户登陆
     */
    public void login() {
        // clearLoginAll runs before every attempt, and again on the 1000 path before the new id is
        // cached.
        MyApplication.clearLoginAll(mContext);
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        // The callback is set on this instance before HttpWithPost is called further down.
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                dialog.dismiss();
                try {
                    Gson gson = new Gson();
                    mData = gson.fromJson(get, new TypeToken<LoginEntity>() {
                    }.getType());
                    int code = mData.getCode();
                    String msg = mData.getMsg();
                    // Code 2508 opens school selection with the user id. This screen is not
                    // finished, so going back returns here.
                    if (2508 == code) {
                        Intent intent = new Intent(LoginActivity.this, LocationActivity.class);
                        intent.putExtra("idUser", mData.getData().getID());
                        MyApplication.mIdUser = mData.getData().getID();
                        startActivity(intent);
                        ToastUtil.show(mContext, msg);
                    } else if (1000 == code) {
                        // Code 1000 is a complete login: the id is cached and the login screen is
                        // closed.
                        toActivity(MainActivity.class);
                        MyApplication.clearLoginAll(mContext);
                        MyApplication.cacheIdUser(mContext, mData.getData().getID());
                        finish(LoginActivity.this);
                    } else if (2510 == code || 2509 == code) {
                        Intent intent = new Intent(LoginActivity.this, PerfectMessageActivity.class);
                        intent.putExtra("idUser", mData.getData().getID());
                        intent.putExtra("nameSchool", mData.getData().getNameSchool());
                        intent.putExtra("idSchool", mData.getData().getIdSchool());
                        intent.putExtra("type_code", "2510");
                        MyApplication.mIdUser = mData.getData().getID();
                        MyApplication.idSchool = mData.getData().getIdSchool();
                        startActivity(intent);
                    } else{
                        dialog.dismiss();
                        ToastUtil.show(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtil.show(mContext, "数据异常");
                }
            }

            @Override
            public void Failure(String getError) {
                dialog.dismiss();
                showToast("连接服务器出错.......");

            }
        });
        MyRequestUtils.setInit();
        MyRequestUtils.add("numPhone", tv_phone);
        MyRequestUtils.add("idPassword", tv_password);
        // loginType is fixed to bk and method names the server action. Both travel with the phone
        // and password in one POST.
        MyRequestUtils.add("loginType", "bk");
        MyRequestUtils.add("method", "userLogin");
        newIntence.HttpWithPost(MyRequestUtils.getRequestParas(this), AddressConstant.URL_USER_LOGIN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping the fields
        // leaves the keyboard open while tapping blank space closes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Both checks guard against there being no focused view, or a view not yet attached to
            // a window.
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
