/*
 * Fetches the signed-in user's profile from the server and shows it as labelled text. setupViews
 * injects the views, sets the title, then sends the POST. Its callback parses the reply with Gson
 * and, on code 1000 with a user present, hands the user to showUser, which writes each field
 * behind its label. Codes 1200 and 2000 give a toast, and a failed request gives the timeout
 * message. Request parameters are gathered in MyRequestUtils's static state, which getRequestParas
 * reads when the request is sent.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.IndividualEntity;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;
import com.lorvora.assistclient.view.CircleImageView;

/**
 * 个人信息: the signed-in user's profile as personBkInfo returns it (avatar, name, sex, school,
 * department, ID number, signature), read-only. The back button closes the screen.
 */
public class IndividualActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.circleimage)
    private CircleImageView circleimage;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    @ViewInject(R.id.tv_department)
    private TextView tv_department;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.tv_signature)
    private TextView tv_signature;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_individual);
        ViewUtils.inject(this);
        initView();
        // Runs after the views are injected, so the callback finds every field set when showUser
        // writes to it.
        receiveData();
    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
        message_text.setText("个人信息");
    }

    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish(this);
        }
    }

    public void receiveData() {
        // Comes before the adds, because MyRequestUtils keeps the parameters in static state that
        // other requests built through it also use.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "personBkInfo");
        MyRequestUtils.add("idUser", MyApplication.getLoginInfo(this).getID());
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, AddressConstant.URL_PERSON_BK_INFO,
                MyRequestUtils.getRequestParas(this), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        IndividualEntity entity = new Gson().fromJson(responseInfo.result, IndividualEntity.class);
                        // Gson returns null for an empty body, and the screen then stays blank
                        // with no message.
                        if (entity == null) {
                            return;
                        }
                        // Any other code, or 1000 without data or user, leaves the fields blank
                        // and shows nothing.
                        if (entity.getCode() == 1000 && entity.getData() != null && entity.getData().getUser() != null) {
                            showUser(entity.getData().getUser());
                        } else if (entity.getCode() == 1200) {
                            ToastUtil.show(IndividualActivity.this, "服务器异常!");
                        } else if (entity.getCode() == 2000) {
                            ToastUtil.show(IndividualActivity.this, "接口调用失败,逻辑错误或参数错误!");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Reached on transport failure, not on an error code inside a reply, which
                        // onSuccess handles.
                        Toast.makeText(IndividualActivity.this, getString(R.string.connection_to_server_timed_out), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showUser(IndividualEntity.DataEntity.UserEntity user) {
        // With no avatar address, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(user.getImgHead())) {
            new BitmapUtils(this).display(circleimage, user.getImgHead());
        }
        // flagSex is 0 for male and 1 for female, as PerfectMessageActivity sends it.
        String sex = "0".equals(user.getFlagSex()) ? "男" : "1".equals(user.getFlagSex()) ? "女" : "";
        // A flagSex of "2" or null leaves 性别： with nothing after it, and text() does the same for
        // the other fields.
        tv_name.setText("姓名：" + text(user.getNameUser()));
        tv_sex.setText("性别：" + sex);
        tv_school.setText("学校：" + text(user.getNameSchool()));
        tv_department.setText("院系：" + text(user.getNameDepartment()));
        tv_card.setText("身份证号：" + text(user.getNumCard()));
        tv_signature.setText("签名：" + text(user.getVarSign()));
    }

    /**
     * Maps null to "" so concatenation never prints "null"; a missing school shows as 学校：.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
