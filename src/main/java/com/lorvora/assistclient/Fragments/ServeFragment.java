/*
 * Shows six service entries, each opening BusinessActivity with its own type number and carrying a
 * count badge, plus a header button that switches order taking on or off. On setup it reads the
 * user's ID from the login info and asks the server for the current switch state; a flag of "0"
 * turns the feature on, which hides the service_bg overlay, makes the entries clickable and
 * fetches the badge counts. The requestpoint field holds that on/off state, so resuming or
 * unhiding the fragment reloads the counts only while it is on, while a pull to refresh reloads
 * them in either state. requestRedPoing stores the six counts in s1 to s6 and setpointNum redraws
 * the badges from them.
 */
package com.lorvora.assistclient.Fragments;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.BusinessActivity;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.BaseFragment;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.entity.RedPoint;
import com.lorvora.assistclient.entity.SwitchEntity;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.JsonParseToObject;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.ToastUtil;

public class ServeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    @ViewInject(R.id.rl_food)
    private RelativeLayout rl_food;
    @ViewInject(R.id.rl_supermaket)
    private RelativeLayout rl_supermaket;
    @ViewInject(R.id.rl_teach)
    private RelativeLayout rl_teach;
    @ViewInject(R.id.rl_shuiguo)
    private RelativeLayout rl_shuiguo;
    @ViewInject(R.id.rl_ex)
    private RelativeLayout rl_ex;
    @ViewInject(R.id.rl_yf)
    private RelativeLayout rl_yf;
    @ViewInject(R.id.message_text)
    public TextView message_text;
    @ViewInject(R.id.point_1)
    private TextView point_1;
    @ViewInject(R.id.point_2)
    private TextView point_2;
    @ViewInject(R.id.point_3)
    private TextView point_3;
    @ViewInject(R.id.point_4)
    private TextView point_4;
    @ViewInject(R.id.point_5)
    private TextView point_5;
    @ViewInject(R.id.point_6)
    private TextView point_6;
    @ViewInject(R.id.function_btn)
    private ImageView function_btn;
    /**
     * Latest badge counts from the server, s1 through s6 drawn on point_1 through point_6; they
     * keep their last values when a later reply fails or carries a code other than 1000.
     */
    private int s1;
    private int s2;
    private int s3;
    private int s4;
    private int s5;
    private int s6;
    @ViewInject(R.id.scrollview_home)
    private PullToRefreshScrollView scrollview_home;
    @ViewInject(R.id.service_bg)
    private TextView service_bg;
    /**
     * True only while the switch is on; set solely by getPush and notgetPush, and it decides
     * whether onResume and onHiddenChanged refetch the counts. It starts false, so resuming
     * fetches nothing until the switch state has arrived and turned it on.
     */
    private boolean requestpoint;
    /**
     * User ID read once in initView and sent with every request this fragment makes.
     */
    private String idUser;


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_serve;
    }

    @Override
    protected void setupViews(View view) {
        ViewUtils.inject(this, view);
        // initView has to run before getPushState because the switch request sends idUser.
        initView();
        getPushState();
    }

    public void initView() {
        idUser = MyApplication.getLoginInfo(getContext()).getID();
        message_text.setText("抢单");
        message_text.setTextSize(20);
        message_text.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        rl_food.setOnClickListener(this);
        rl_supermaket.setOnClickListener(this);
        rl_teach.setOnClickListener(this);
        rl_shuiguo.setOnClickListener(this);
        rl_ex.setOnClickListener(this);
        rl_yf.setOnClickListener(this);
        function_btn.setOnClickListener(this);
        scrollview_home.setOnRefreshListener(this);
        // The overlay swallows all touches so the entries below it stay unreachable
        service_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The intent is built on every click but started only for the six entries; function_btn
        // calls BKSwitch instead.
        Intent intent = new Intent(getActivity(), BusinessActivity.class);
        switch (v.getId()) {
            case R.id.function_btn:
                BKSwitch();
                break;
            // Type numbers do not follow the order of the views: food 1, teach 2, supermaket 3, ex
            // 4, yf 5, shuiguo 6.
            case R.id.rl_food:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_supermaket:
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.rl_teach:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rl_shuiguo:
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.rl_ex:
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.rl_yf:
                intent.putExtra("type", 5);
                startActivity(intent);
                break;

        }
    }

    /**
     * Only the six entries change clickability; function_btn is left out so the switch stays
     * usable in both states.
     */
    private void setBtnable() {
        rl_food.setClickable(true);
        rl_supermaket.setClickable(true);
        rl_teach.setClickable(true);
        rl_shuiguo.setClickable(true);
        rl_ex.setClickable(true);
        rl_yf.setClickable(true);
    }

    private void setBtnUnable() {
        rl_food.setClickable(false);
        rl_supermaket.setClickable(false);
        rl_teach.setClickable(false);
        rl_shuiguo.setClickable(false);
        rl_ex.setClickable(false);
        rl_yf.setClickable(false);
    }

    @Override
    public void onResume() {
        // Refetches the counts each time the fragment resumes while the switch is on; with it off
        // the badges keep whatever they last showed.
        Log.d("tttt", "asd2");
        if (requestpoint)
            requestRedPoing();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again through show/hide does not get onResume, so the same refetch is
        // repeated here when hidden turns false.
        if (!hidden) {
            Log.d("tttt", "asd1");
            if (requestpoint)
                requestRedPoing();
        }
        super.onHiddenChanged(hidden);
    }

    private void requestRedPoing() {
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        // MyRequestUtils keeps its parameters at class level: setInit clears them, add collects
        // them and getRequestParas builds the request, so these steps must run in this order
        // without another request being built in between.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getMarkNum");
        MyRequestUtils.add("idUser", idUser);
        newIntence.HttpWithPost(MyRequestUtils.getRequestParas(getActivity()), AddressConstant.URL_GET_MARK_NUM);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                RedPoint rp = (RedPoint) new JsonParseToObject(getContext()).AllJsonParseToObject(get, "com.lorvora.assistclient.entity.RedPoint");
                // Any code other than 1000, or a reply that does not parse, keeps the previous counts
                // and badges unchanged.
                if (rp != null && rp.getCode() == 1000) {
                    // Example: a reply with s1 = 3 and s2 = 0 shows "3" on point_1 and hides
                    // point_2.
                    RedPoint.DataEntity data = rp.getData();
                    s1 = data.getS1();
                    s2 = data.getS2();
                    s3 = data.getS3();
                    s4 = data.getS4();
                    s5 = data.getS5();
                    s6 = data.getS6();
                    setpointNum();
                }
                // Ends the pull-to-refresh animation whatever the reply held; Failure does the
                // same, so the spinner stops in both cases.
                scrollview_home.onRefreshComplete();
            }

            @Override
            public void Failure(String getError) {
                scrollview_home.onRefreshComplete();
            }
        });
    }

    /**
     * A badge is shown with its number only for a positive count; zero or a negative value hides
     * it with GONE, which also frees its space in the layout.
     */
    private void setpointNum() {
        if (s1 > 0) {
            point_1.setVisibility(View.VISIBLE);
            point_1.setText(s1 + "");
        } else {
            point_1.setVisibility(View.GONE);
        }
        if (s2 > 0) {
            point_2.setVisibility(View.VISIBLE);
            point_2.setText(s2 + "");
        } else {
            point_2.setVisibility(View.GONE);
        }
        if (s3 > 0) {
            point_3.setVisibility(View.VISIBLE);
            point_3.setText(s3 + "");
        } else {
            point_3.setVisibility(View.GONE);
        }
        if (s4 > 0) {
            point_4.setVisibility(View.VISIBLE);
            point_4.setText(s4 + "");
        } else {
            point_4.setVisibility(View.GONE);
        }
        if (s5 > 0) {
            point_5.setVisibility(View.VISIBLE);
            point_5.setText(s5 + "");
        } else {
            point_5.setVisibility(View.GONE);
        }
        if (s6 > 0) {
            point_6.setVisibility(View.VISIBLE);
            point_6.setText(s6 + "");
        } else {
            point_6.setVisibility(View.GONE);
        }
    }

    /**
     * On sets the alarm-on icon and unlocks the entries; off sets the alarm-off icon, shows the
     * overlay and locks them. It fetches no counts itself, so callers that turn it on call
     * requestRedPoing next.
     */
    private void initState(boolean on) {
        if (on) {
            getPush();
            function_btn.setImageResource(R.mipmap.qiangdan_alarm_on);
        } else {
            function_btn.setImageResource(R.mipmap.qiangdan_alarm_off);
            notgetPush();
        }
    }

    private void getPush() {
        service_bg.setVisibility(View.GONE);
        setBtnable();
        requestpoint = true;
    }

    /**
     * Besides the overlay catching touches, the entries are made unclickable and counts stop
     * refreshing on resume or unhide.
     */
    private void notgetPush() {
        service_bg.setVisibility(View.VISIBLE);
        setBtnUnable();
        requestpoint = false;
    }

    /**
     * Sent when function_btn is tapped; the resulting state comes from the reply's bkFlag, where
     * "0" means on, not from the current icon. A reply that does not parse gives no feedback,
     * while a code other than 1000 or a failed request shows a toast and leaves the state
     * unchanged.
     */
    private void BKSwitch() {
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "bkSwitch");
        MyRequestUtils.add("idUser", idUser);
        newIntence.HttpWithPost(MyRequestUtils.getRequestParas(getActivity()), AddressConstant.URL_BK_SWITCH);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                SwitchEntity se = (SwitchEntity) new JsonParseToObject(getContext()).AllJsonParseToObject(get, "com.lorvora.assistclient.entity.SwitchEntity");
                if (se != null) {
                    if (se.getCode() == 1000) {
                        if (se.getData().getBkFlag().equals("0")) {
                            initState(true);
                            requestRedPoing();
                        } else {
                            initState(false);
                        }
                    } else {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                }
            }

            @Override
            public void Failure(String getError) {
                ToastUtil.show(getActivity(), "网络连接不畅");
            }
        });
    }

    /**
     * Same request flow and handling as BKSwitch but using the getBkSwitch method, with the on
     * state read from flagGetOrder instead of bkFlag.
     */
    private void getPushState() {
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "getBkSwitch");
        MyRequestUtils.add("idUser", idUser);
        newIntence.HttpWithPost(MyRequestUtils.getRequestParas(getActivity()), AddressConstant.URL_GET_BK_SWITCH);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                SwitchEntity se = (SwitchEntity) new JsonParseToObject(getContext()).AllJsonParseToObject(get, "com.lorvora.assistclient.entity.SwitchEntity");
                if (se != null) {
                    if (se.getCode() == 1000) {
                        // Only the exact string "0" counts as on; any other value, such as "1",
                        // turns the feature off.
                        if (se.getData().getFlagGetOrder().equals("0")) {
                            initState(true);
                            requestRedPoing();
                        } else {
                            initState(false);
                        }
                    } else {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                }
            }

            @Override
            public void Failure(String getError) {
                ToastUtil.show(getActivity(), "网络连接不畅");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestRedPoing();
    }
}
