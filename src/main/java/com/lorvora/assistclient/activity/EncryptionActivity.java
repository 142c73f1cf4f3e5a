/*
 * Lets a user choose a password for a phone number passed in by the starting screen, then submits
 * it. setupViews inflates and injects the views and reads the phone extra. onClick validates the
 * two entries and calls finishSetPassword, which shows a spinner and posts the request. The reply
 * is parsed into a WeixiinSyncEntity and handed to handleMessage through the static handler,
 * tagged with a freshly generated id. Code 1000 opens the login screen and closes this one; any
 * other code toasts the server's msg.
 */
package com.lorvora.assistclient.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.lorvora.assistclient.entity.WeixiinSyncEntity;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.LogUtils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

public class EncryptionActivity extends BaseActivity implements View.OnClickListener, HandlerUtil.MessageListener {

    private HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(this);
    /**
     * Id generated in onSuccess just before the reply is sent; handleMessage ignores any message
     * whose what differs from it.
     */
    private int tagMessage;
    private ProgressDialog dialog;
    private Context mContext;
    private InputMethodManager manager = null;
    private WeixiinSyncEntity mData;
    private RequestParams params;
    private HttpUtils http;

    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.edit_set_pass)
    private EditText edit_set_pass;
    @ViewInject(R.id.edit_repetition_pass)
    private EditText edit_repetition_pass;
    @ViewInject(R.id.register_btn)
    private Button register_btn;
    private String tv_set_pass;
    private String tv_repetition_pass;
    private String tv_phone;

    @Override
    public void handleMessage(Message msg) {
        int MSGMESSAGE = msg.what;
        if (MSGMESSAGE == tagMessage) {
            WeixiinSyncEntity mData = (WeixiinSyncEntity) msg.obj;
            int code = mData.getCode();
            // 1000 is the success code; for every other code the toast shows the msg text returned
            // by the server.
            if (1000 == code) {
                ToastUtil.show(mContext, "密码设置完成，请登陆!");
                toActivity(LoginActivity.class);
                finish(EncryptionActivity.this);
            } else {
                ToastUtil.show(mContext, mData.getMsg());
            }
        }
    }

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The layout must be set before ViewUtils.inject fills the @ViewInject fields, and
        // initView uses those fields, so this order matters.
        setContentView(R.layout.activity_encryption);
        mContext = this;
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在拼命提交中.......");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling only hides the spinner; the request keeps running and its reply still reaches
        // handleMessage.
        dialog.setCancelable(true);
        ViewUtils.inject(this);
        initView();
        http = MyApplication.getInstance().getHttpUtils();
        acquisition();
    }

    /**
     * Expects the starting Intent to carry extras with the number stored as a serializable under
     * "tv_phone"; it is later sent as numPhone.
     */
    public void acquisition() {
        Intent intent = getIntent();
        tv_phone = (String) intent.getExtras().getSerializable("tv_phone");
    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
        message_text.setText("设置密码");
    }

    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, the back button included, so finishSetPassword sees
        // the values current at the click.
        tv_set_pass = edit_set_pass.getText().toString();
        tv_repetition_pass = edit_repetition_pass.getText().toString();
        switch (v.getId()) {
            case R.id.register_btn:
                if (tv_set_pass == null || tv_set_pass.equals("")) {
                    ToastUtil.show(mContext, "请输入4-16位数字和字母组合!");
                    return;
                }

                // Accepts 4 to 16 ASCII letters and digits that are not all digits and not all
                // letters: "abc1" passes, while "1234", "abcd" and "ab_12" fail.
                if (SysConstant.accept("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,16}$", tv_set_pass)) {
                    // Neither field is trimmed, so the confirmation must match character for
                    // character.
                    if (tv_repetition_pass.equals(tv_set_pass)) {
                        finishSetPassword();
                    } else {
                        ToastUtil.show(mContext, "与原密码不符，请重新输入!");
                    }
                } else {
                    ToastUtil.show(mContext, "请输入4-16位数字和字母组合!");
                }
                break;

            case R.id.back_btn:
                finish(this);
                break;
        }
    }

    /**
     * MyRequestUtils is used through static calls in a fixed order: setInit, then each add, then
     * getRequestParas turns them into RequestParams.
     */
    public void finishSetPassword() {
        dialog.show();
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "setPsd");
        MyRequestUtils.add("numPhone",tv_phone);
        // Equal to the first entry, since onClick only reaches here when both fields match.
        MyRequestUtils.add("passWord",tv_repetition_pass);
        params = MyRequestUtils.getRequestParas(this);
        http.send(HttpRequest.HttpMethod.POST, AddressConstant.URL_SET_PASSWORD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("微信绑定密码" + responseInfo.result);
                Gson gson = new Gson();
                mData = gson.fromJson(responseInfo.result, new TypeToken<WeixiinSyncEntity>() {
                }.getType());
                tagMessage = HandlerUtil.generateId();
                dialog.dismiss();
                handler.sendMessage(handler.obtainMessage(tagMessage, mData));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // No message reaches handleMessage on failure, so the user stays on this screen
                // and can submit again.
                dialog.dismiss();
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
