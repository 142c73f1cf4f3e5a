/*
 * Shows three tabs (serve, messages, mine) in a FragmentTabHost and, on a background thread, sends
 * the push client id to the server. setupViews starts the push SDK, inflates the layout and fills
 * the tab table before the tab host reads it. setListener connects RongYun and starts the id
 * thread, and onDestroy interrupts that thread. The back key returns to the serve tab from any
 * other tab. On the serve tab it needs two presses within two seconds to exit: exit sets isExit
 * and posts a delayed message through HandlerUtil, and handleMessage clears the flag.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lorvora.assistclient.Fragments.MineFragment;
import com.lorvora.assistclient.Fragments.NotificationFragment;
import com.lorvora.assistclient.Fragments.ServeFragment;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.AppManager;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.constant.AddressConstant;
import com.lorvora.assistclient.utils.HandlerUtil;
import com.lorvora.assistclient.utils.HttpGetFromXutils;
import com.lorvora.assistclient.utils.MyRequestUtils;
import com.lorvora.assistclient.utils.RongYunUtils;
import com.lorvora.assistclient.view.FragmentTabHost;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements HandlerUtil.MessageListener {
    /**
     * Tab positions. initTabhostView adds tabs in array order, so each constant is both the slot
     * in fragmentTabInfos and the tab index in mTabHost.
     */
    private static final int INDEX_SERVE_FRAGMENT = 0;
    private static final int INDEX_INFORMATION_FRAGMENT = 1;
    private static final int INDEX_MINE_FRAGMENT = 2;
    /**
     * Filled by initFragmentTabInfo and read by initTabhostView and getTabItemView, so it must be
     * complete before the tab host is built.
     */
    private FragmentTabInfo[] fragmentTabInfos;
    private LayoutInflater layoutInflater;
    private FragmentTabHost mTabHost;
    /**
     * Set by the first back press on the serve tab and cleared by handleMessage 2000 ms later. A
     * press while it is true exits the app.
     */
    private boolean isExit;
    /**
     * Written only by clientIdThread, which keeps polling until the value is non-empty.
     */
    private String clientid;
    private Thread clientIdThread;
    /**
     * Static, so all instances share it. onKeyDown sets it to the shown tab and compares it with
     * INDEX_SERVE_FRAGMENT to decide between switching tabs and exiting.
     */
    public static int indexPage = 0;

    public MainActivity() {
        // One slot for each INDEX_ constant.
        fragmentTabInfos = new FragmentTabInfo[3];
    }

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#f0000000"));
    }

    @Override
    protected void setupViews() {
        PushManager pushManager = PushManager.getInstance();
        pushManager.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Must run before initTabhostView, which reads every fragmentTabInfos entry and would hit
        // null slots otherwise.
        initFragmentTabInfo();
        initTabhostView();


    }

    @Override
    protected void setListener() {
        new RongYunUtils().connectRongYun(this);
        // Runs off the main thread because the loop below sleeps between calls to getClientid.
        clientIdThread = new Thread() {
            public void run() {
                PushManager pushManager = PushManager.getInstance();
                clientid = pushManager.getClientid(MainActivity.this);
                // The user id is read once, before the wait. The request is built only after
                // clientid is non-empty.
                String id = MyApplication.getLoginInfo(MainActivity.this).getID();
                final HttpGetFromXutils httpGetFromXutils = HttpGetFromXutils.getNewIntence();
                //控制推送绑定
                httpGetFromXutils.setRequestComplete(new HttpGetFromXutils.requestComplete() {

                    @Override
                    public void Success(String get) {
                        try {
                            // Any code other than "1000", or a reply that is not JSON with a code
                            // field, shows the failure toast.
                            JSONObject json = new JSONObject(get);
                            String code = json.getString("code");
                            if (!"1000".equals(code)) {
                                showToast("推送绑定失败,请稍后重启..........");
                            }
                        } catch (JSONException e) {
                            showToast("推送绑定失败,请稍后重启..........");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void Failure(String getError) {
                        showToast("推送绑定失败..........");

                    }

                });
                // Polls every 100 ms until the push SDK returns a non-empty id, or until the
                // screen is destroyed. Only then is the id posted with the user id.
                while (true) {
                    if (TextUtils.isEmpty(clientid)) {
                        try {
                            Thread.sleep(100);
                            clientid = pushManager.getClientid(MainActivity.this);
                        } catch (InterruptedException e) {
                            // An interrupt from onDestroy during the sleep ends the thread here,
                            // so nothing is posted.
                            return;
                        }
                    } else {
                        break;
                    }
                }
                // Parameters for this request are added after setInit and collected by
                // getRequestParas at the post.
                MyRequestUtils.setInit();
                MyRequestUtils.setInit();
                MyRequestUtils.add("idUser", id);
                MyRequestUtils.add("method", "saveClientID");
                MyRequestUtils.add("ClientID",clientid);
                // The reply goes to the callback set above.
                httpGetFromXutils.HttpWithPost(MyRequestUtils.getRequestParas(MainActivity.this),
                        AddressConstant.URL_SAVE_CLIENT_ID);
            }


        };
        clientIdThread.start();
    }

    @Override
    protected void onDestroy() {
        // Ends the wait for the push client id.
        clientIdThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        // Arrives 2000 ms after the first back press on the serve tab. The next press then starts
        // the two-press cycle again.
        isExit = false;
    }

    private void initFragmentTabInfo() {
        // With no loginInfo extra an empty Bundle is used, so putString below always has a bundle
        // to write to.
        Bundle bundle = getIntent().getBundleExtra("loginInfo") == null ? new Bundle() : getIntent().getBundleExtra("loginInfo");
        bundle.putString("userName", "driver");
        // Serve and mine each get their own shallow copy of the login bundle with userName set.
        // The messages tab gets an empty bundle.
        Bundle serveBundle = (Bundle) bundle.clone();
        fragmentTabInfos[INDEX_SERVE_FRAGMENT] = new FragmentTabInfo("服务", R.drawable.tab_serve_btn,
                ServeFragment.class, serveBundle);
        Bundle informationBundle = new Bundle();
        fragmentTabInfos[INDEX_INFORMATION_FRAGMENT] = new FragmentTabInfo("消息", R.drawable.tab_information_btn,
                NotificationFragment.class, informationBundle);
        Bundle mineBundle = (Bundle) bundle.clone();
        fragmentTabInfos[INDEX_MINE_FRAGMENT] = new FragmentTabInfo("我的", R.drawable.tab_mine_btn,
                MineFragment.class, mineBundle);
    }
    /*
     * 设置当前界面
     */
    public void setCurrentPage(int curPage){
    	// The shared static is set before the switch, so it already names the new tab.
    	indexPage=curPage;
    	mTabHost.setCurrentTab(curPage);
        // After the switch, slot curPage is replaced with serve-tab info and a fresh copy of the
        // login bundle. Tabs already added to mTabHost are not rebuilt.
        Bundle bundle = getIntent().getBundleExtra("loginInfo") == null ? new Bundle() : getIntent().getBundleExtra("loginInfo");
        bundle.putString("userName", "driver");
        Bundle serveBundle = (Bundle) bundle.clone();
        fragmentTabInfos[curPage] = new FragmentTabInfo("服务", R.drawable.tab_serve_btn,
                ServeFragment.class, serveBundle);
    }
    private void initTabhostView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // realtabcontent is the container that tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // A null drawable removes the divider between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);
        int count = fragmentTabInfos.length;
        for (int i = 0; i < count; i++) {
            // The tab text also serves as the tab tag.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(fragmentTabInfos[i].mTextview).
                    setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentTabInfos[i].fragment, fragmentTabInfos[i].bundle);
        }
    }

    private View getTabItemView(int index) {
        // Inflated without a parent. The tab widget supplies the layout params when it adds the
        // indicator.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(fragmentTabInfos[index].mImageView);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(fragmentTabInfos[index].mTextview);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // For example, Back on the mine tab (2) switches to tab 0. Back on tab 0 goes to exit. In
        // both cases flag stays false and is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            indexPage = mTabHost.getCurrentTab();
            if(indexPage!=MainActivity.INDEX_SERVE_FRAGMENT){
            	setCurrentPage(MainActivity.INDEX_SERVE_FRAGMENT);
            }else{
                exit();
            }
        } else {
            // Keys other than Back keep the base handling and its result.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // The static handler delivers message 0 to handleMessage after 2000 ms.
            new HandlerUtil.StaticHandler(this).sendEmptyMessageDelayed(0, 2000);
        } else {
            // Reached only by a second press while isExit is still true.
            AppManager.getInstance().appExit(this, true);
        }
    }

    /**
     * One tab's data: indicator text (also its tag), icon resource id, fragment class and the
     * arguments passed to addTab.
     */
    private class FragmentTabInfo {
        private int mImageView;
        private String mTextview;
        private Class fragment;
        private Bundle bundle;

        public FragmentTabInfo(String text, int imageResId, Class fragment, Bundle bundle) {
            this.fragment = fragment;
            this.bundle = bundle;
            mImageView = imageResId;
            mTextview = text;
        }
    }
}
