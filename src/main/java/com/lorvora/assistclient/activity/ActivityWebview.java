/*
 * Loads the address from the intent's "url" extra into the layout's WebView under a title bar
 * reading 系统消息. BaseActivity's onCreate calls setupViews before setListener, so the views are
 * injected and the page is requested before the back listener is attached.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseActivity;

/**
 * Shows the page of a system chat message: the intent's "url" extra, in a WebView that also keeps
 * the links followed from it. The back button closes the screen.
 */
public class ActivityWebview extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back_btn)
    private ImageView back_btn;
    @ViewInject(R.id.message_text)
    private TextView message_text;
    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_webview);
        // Fills the @ViewInject fields from the layout just set. It must follow setContentView,
        // because before that the ids are not found and initView would use null views.
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        back_btn.setImageResource(R.mipmap.weixinsync_back);
        message_text.setTextColor(getResources().getColor(R.color.white));
        message_text.setTextSize(20);
        message_text.setText("系统消息");
        // With a WebViewClient set, links followed in the page load in this view instead of being
        // handed to another app.
        webview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webview.loadUrl(url);
        }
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
}
