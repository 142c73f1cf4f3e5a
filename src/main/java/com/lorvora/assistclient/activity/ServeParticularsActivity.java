/*
 * Loads one order's details for the logged-in user and shows them. It also lets the user submit
 * the order as complete, either with a typed code or with a scanned barcode. setupViews reads the
 * login id and the launch extras, then initView and initData run, and initData's Success callback
 * fills the views and sets number and issending. The type extra and issending together decide
 * which request completeOrder sends. A reply with code "1000" calls initData again so the page
 * refreshes. The scan button fills edit_commodity2 through onActivityResult, and function_btn
 * dials the phone number from the last details reply.
 */
package com.lorvora.assistclient.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.base.GetOrder;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.FoodDetils;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.JsonParseToObject;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zxing.activity.CaptureActivity;

public class ServeParticularsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.function_btn)
    private ImageView function_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.complete_btn)
    private Button complete_btn;
    @ViewInject(R.id.complete_btn2)
    private Button complete_btn2;
    @ViewInject(R.id.edit_commodity)
    private EditText edit_commodity;
    @ViewInject(R.id.edit_commodity2)
    private EditText edit_commodity2;
    @ViewInject(R.id.indent_number)
    private TextView indent_number;
    @ViewInject(R.id.indent_time)
    private TextView indent_time;
    @ViewInject(R.id.indent_price)
    private TextView indent_price;
    @ViewInject(R.id.indent_tip)
    private TextView indent_tip;
    @ViewInject(R.id.indent_pay)
    private TextView indent_pay;
    @ViewInject(R.id.shops_name)
    private TextView shops_name;
    @ViewInject(R.id.client_name)
    private TextView client_name;
    @ViewInject(R.id.client_explain)
    private TextView client_explain;
    @ViewInject(R.id.client_place)
    private TextView client_place;
    @ViewInject(R.id.client_phone)
    private TextView client_phone;
    @ViewInject(R.id.submit_pictrue)
    private ImageView submit_pictrue;
    @ViewInject(R.id.serving_pictrue)
    private ImageView serving_pictrue;
    @ViewInject(R.id.complete_pictrue)
    private ImageView complete_pictrue;
    @ViewInject(R.id.no_complete)
    private LinearLayout no_complete;
    @ViewInject(R.id.line_content)
    private LinearLayout line_content;
    @ViewInject(R.id.pb_bar)
    private ProgressBar pb_bar;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.line_remark)
    private LinearLayout line_remark;
    @ViewInject(R.id.line_xiyi_btn)
    private LinearLayout line_xiyi_btn;
    @ViewInject(R.id.commodity_character)
    private TextView commodity_character;
    /**
     * Uses a 24-hour pattern; initData formats the order's date with it.
     */
    private SimpleDateFormat sdf;
    /**
     * Comes from the "order" extra and is sent as numOrder in both the details request and the
     * completion request.
     */
    private String orderNum;
    private Context context;
    private String idUser;
    /**
     * Launch extra that defaults to 0. It picks what shops_name and the goods list show in
     * initData, and only the value 5 can route completeOrder to the barcode request.
     */
    private int type;
    private ProgressDialog dialog;
    /**
     * Client phone from the latest details reply; it stays null until that reply arrives, so
     * function_btn does nothing before then.
     */
    private String number;
    /**
     * Starts false and is set true only when the flag is "45". Nothing sets it back to false, so
     * it stays true after later refreshes.
     */
    private boolean issending;
    private InputMethodManager manager = null;
    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"),Color.parseColor("#000000"));
    }

    @Override
    protected void setupViews() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        issending = false;
        setContentView(R.layout.activity_serveparticulars);
        context = this;
        // 日期规定格式
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ViewUtils.inject(this);
        Intent intent = getIntent();
        idUser = MyApplication.getLoginInfo(this).getID();
        type = intent.getIntExtra("type", 0);
        Log.d("mainli",type+"ss");
        // Needs the launching Intent to carry extras with an "order" String.
        orderNum = (String) intent.getExtras().get("order");
        initView();
        initData();
    }

    /**
     * Fetches the details with the same MyRequestUtils sequence completeOrder uses: setInit, then
     * add calls, then getRequestParas.
     */
    private void initData() {
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "myBkOrderDetails");
        // 用户id
        MyRequestUtils.add("idUser", idUser);
        // 订单号
        MyRequestUtils.add("numOrder", orderNum);
        RequestParams requestParas = MyRequestUtils.getRequestParas(this);

        newIntence.HttpWithPost(requestParas, AddressConstant.URL_MY_ORDER_DETAILS);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

            @Override
            public void Success(String get) {
                // The spinner gives way to the content before parsing, so a reply that parses to
                // null still ends the loading state.
                pb_bar.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
                JsonParseToObject pto = new JsonParseToObject(ServeParticularsActivity.this);
                FoodDetils fd = (FoodDetils) pto.AllJsonParseToObject(get,"com.lorvora.assistclient.entity.FoodDetils");
                // A refused reply (JsonParseToObject has shown the server's message) or an
                // unreadable one leaves the page empty.
                if (fd == null || fd.getData() == null) {
                    return;
                }
                FoodDetils.DataEntity data = fd.getData();
                // Each branch changes only some views, so anything a branch leaves alone keeps its
                // layout default or an earlier state. "03" and "04" do the same thing: they hide
                // no_complete, the complete button and the text field, and set all three progress
                // images. A flag not listed here changes none of these views.
                String flagser = data.getFlagSer();
                if (flagser.equals("01")) {
                    complete_btn.setVisibility(View.VISIBLE);
                    edit_commodity.setVisibility(View.VISIBLE);
                    submit_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yitijiao);

                } else if (flagser.equals("02")) {
                    complete_btn.setVisibility(View.VISIBLE);
                    edit_commodity.setVisibility(View.VISIBLE);
                    submit_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yitijiao);
                    serving_pictrue.setImageResource(R.mipmap.fuwuxiangqing_fuwuzhong);
                } else if (flagser.equals("03")) {
                    no_complete.setVisibility(View.GONE);
                    complete_btn.setVisibility(View.GONE);
                    edit_commodity.setVisibility(View.GONE);
                    submit_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yitijiao);
                    serving_pictrue.setImageResource(R.mipmap.fuwuxiangqing_fuwuzhong);
                    complete_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yiwancheng_an);
                } else if (flagser.equals("04")) {
                    no_complete.setVisibility(View.GONE);
                    complete_btn.setVisibility(View.GONE);
                    edit_commodity.setVisibility(View.GONE);
                    submit_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yitijiao);
                    serving_pictrue.setImageResource(R.mipmap.fuwuxiangqing_fuwuzhong);
                    complete_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yiwancheng_an);
                } else if (flagser.equals("05")) {
                    submit_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yitijiao);
                    serving_pictrue.setImageResource(R.mipmap.fuwuxiangqing_fuwuzhong);
                    no_complete.setVisibility(View.GONE);
                    complete_btn.setVisibility(View.GONE);
                }else if(flagser.equals("45")){
                     //45 悬浮订单
                    issending = true;
                    submit_pictrue.setImageResource(R.mipmap.fuwuxiangqing_yitijiao);
                    serving_pictrue.setImageResource(R.mipmap.fuwuxiangqing_fuwuzhong);
                    line_xiyi_btn.setVisibility(View.GONE);
                    edit_commodity.setVisibility(View.VISIBLE);
                }
                //订单号
                indent_number.setText(data.getNumOrder());
                // dateOrder arrives as epoch milliseconds.
                String getdata = sdf.format(Long.valueOf(data.getDateOrder()));
                //时间
                indent_time.setText(getdata);
                //价格
                indent_price.setText(data.getDecReal()+"元");
                //小费
                indent_tip.setText(data.getDecBk()+"元");
                // Only "01" and "02" set the text; any other value leaves indent_pay as the layout
                // defines it.
                if(data.getNamePay().equals("01")){
                    indent_pay.setText("线上付款");
                }else if(data.getNamePay().equals("02")){
                    indent_pay.setText("线下付款");
                }
                Log.d("aaaaaaaaaaaa", type + "ss");
                // Type 4 shows kind and the remark row, and type 2 shows varRemark and hides the
                // remark row. Type 5 shows varRemark and lets the flag choose the input. Any other
                // type shows kind with a prefix and builds the goods rows.
                if (type == 2 || type == 4) {
                    if (type == 4) {
                        line_remark.setVisibility(View.VISIBLE);
                        shops_name.setText(data.getKind());
                    } else {
                        line_remark.setVisibility(View.GONE);
                        shops_name.setText(data.getVarRemark());
                    }
                } else if (type == 5) {
                    line_remark.setVisibility(View.GONE);
                    // Both branches set the same shop text. They differ only in whether the button
                    // row or edit_commodity is visible, which matches the input completeOrder
                    // reads when type is 5.
                    if(!flagser.equals("45")){
                        // 起悬浮单时 显示商店信息 隐藏悬浮单
                        shops_name.setText(data.getVarRemark());
                        line_xiyi_btn.setVisibility(View.VISIBLE);
                        edit_commodity.setVisibility(View.GONE);
                    }else {// 45 悬浮订单
                        // 显示商店信息 悬浮单
                        shops_name.setText(data.getVarRemark());
                        line_xiyi_btn.setVisibility(View.GONE);
                        edit_commodity.setVisibility(View.VISIBLE);
                    }
                }else{
                    //商店名
                    shops_name.setText("店铺信息："+data.getKind());
                    //条目
                    List<FoodDetils.DataEntity.GoodslistEntity> goodslist = null;
                    if (goodslist != null) {
                        goodslist.clear();
                    }
                    // Clearing first keeps rows from doubling when initData runs again after a
                    // successful completion.
                    line_content.removeAllViews();
                    goodslist = data.getGoodslist();
                    // Builds one item_orderinfo row per goods entry; for example, an entry with
                    // decGoods 2 and decPrice 15 shows "X2" and "15元". getGoodslist must not
                    // return null on this path.
                    for (int i = 0; i < goodslist.size(); i++) {
                        ViewHolder vh = new ViewHolder();
                        View view = LayoutInflater.from(ServeParticularsActivity.this).inflate(R.layout.item_orderinfo, null);
                        vh.goodsname = (TextView) view.findViewById(R.id.goods_name);
                        vh.goodsprice = (TextView) view.findViewById(R.id.goods_price);
                        vh.goodsnum = (TextView) view.findViewById(R.id.goods_num);
                        vh.goodsname.setText(goodslist.get(i).getNameGoods());
                        vh.goodsnum.setText("X" + goodslist.get(i).getDecGoods());
                        vh.goodsprice.setText(goodslist.get(i).getDecPrice() + "元");
                        line_content.addView(view);
                    }
                }
                // Stored for function_btn's dial action.
                number = data.getNumPhone();
                client_name.setText(data.getName());
                client_explain.setText(data.getVarRemark());//备注
                client_place.setText(data.getVarAddr());//地址
                client_phone.setText(number);

            }


            @Override
            public void Failure(String getError) {
                // Only a toast appears; the spinner stays visible and the content stays hidden.
                ToastUtil.show(ServeParticularsActivity.this, "网络连接不畅");
            }
        });
    }

    /*
     * 初始化视图
     */
    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));//设置字体颜色
        message_text.setTextSize(20);
        message_text.setText("服务详情");
        function_btn.setImageResource(R.mipmap.phone_hook);
        function_btn.setOnClickListener(this);
        // completeOrder shows this dialog and both of its callbacks dismiss it. Because it is
        // cancelable, the user can also close it with back.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在拼命提交中.......");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
    }

    /*
     * 注册监听
     */
    @Override
    protected void setListener() {
        back_btn.setOnClickListener(this);
        complete_btn.setOnClickListener(this);
        complete_btn2.setOnClickListener(this);
    }

    /*
     * 实现点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish(ServeParticularsActivity.this);
                break;
            case R.id.complete_btn:
                completeOrder();

                break;
            case R.id.complete_btn2:
                // The scan uses request code 0, but onActivityResult does not check the code.
                Intent openCameraIntent = new Intent(ServeParticularsActivity.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                break;

            case R.id.function_btn:
                // The number is empty until the details have loaded. The resolveActivity check
                // keeps startActivity from throwing on a device with no dialer.
                if (number != null && !number.equals("")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+number));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }

    }
    /**
     * Has three routes. Type 5 without issending posts the scanned barcode to dxGetScanBarcode
     * after validating it. Type 5 with issending, and every other type, post edit_commodity's text
     * to bkOrderComplete. idUser and numOrder are added after the branch, so every route sends
     * them.
     */
    private void  completeOrder(){
        String url ;
        MyRequestUtils.setInit();
        if (type == 5) {
            if (issending){
                url = AddressConstant.URL_BK_ORDER_COMPLETE;
                MyRequestUtils.add("method", "bkOrderComplete");
                String getE = edit_commodity.getText().toString();
                MyRequestUtils.add("serviceCode", getE);//    变商品 传商品名  其他传服务码
            }else{
                url = AddressConstant.URL_DX_GET_SCANBARCODE;
                MyRequestUtils.add("method", "dxGetScanBarcode");
                String getE = edit_commodity2.getText().toString();
                boolean matches = isDuoxiCode(getE);
                // Returning here comes before dialog.show, so a rejected code leaves no dialog
                // open.
                if (!matches){
                    ToastUtil.show(this, "请扫描正确的code码");
                    return;
                }
                MyRequestUtils.add("barcode", getE);
            }
        } else {
            url = AddressConstant.URL_BK_ORDER_COMPLETE;
            MyRequestUtils.add("method", "bkOrderComplete");
            String getE = edit_commodity.getText().toString();
            MyRequestUtils.add("serviceCode", getE);//    变商品 传商品名  其他传服务码
        }
        // Shown only after any barcode check has passed.
        dialog.show();

        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        MyRequestUtils.add("idUser", idUser);
        MyRequestUtils.add("numOrder", orderNum);
        RequestParams requestParas = MyRequestUtils.getRequestParas(this);

        newIntence.HttpWithPost(requestParas, url);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

            @Override
            public void Success(String get) {
                dialog.dismiss();
                JsonParseToObject pto = new JsonParseToObject(ServeParticularsActivity.this);
                GetOrder g = (GetOrder)pto.AllJsonParseToObject(get, "com.lorvora.assistclient.base.GetOrder");
                // A refused reply (JsonParseToObject has shown the server's message) or an
                // unreadable one gives null; the dialog is already dismissed.
                if (g !=null) {
                    // On "1000" the page reloads through initData, so the images and buttons
                    // follow the order's new flag. Any other code shows the server's msg.
                    if (g.getCode().equals("1000")) {
                        ToastUtil.show(ServeParticularsActivity.this, "提交成功");
                        initData();
                    } else {
                        ToastUtil.show(ServeParticularsActivity.this, g.getMsg());
                    }
                }

            }

            @Override
            public void Failure(String getError) {
                // Dismissed in both callbacks so the dialog never stays up after the request ends.
                dialog.dismiss();
                ToastUtil.show(ServeParticularsActivity.this, "网络连接不畅");
            }
        });
    }
     /*
     * 获取活动回传的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描结果
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            edit_commodity2.setText(scanResult);
        }
    }

    /**
     * Accepts only an all-digit string of length 8 or 12.
     */
    private boolean isDuoxiCode(String str) {
        // matches() needs the whole string to be digits, and "+" rejects the empty string. So
        // "12345678" and "123456789012" pass, while "1234567" and "12a45678" fail.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches() && (str.length() == 8 || str.length() == 12)) {
            return true;
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {//按下时隐藏软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds one goods row's TextViews while initData fills them; each row gets a new holder, and
     * none is kept afterwards.
     */
    class ViewHolder {
        TextView goodsname;
        TextView goodsprice;
        TextView goodsnum;
    }
}
