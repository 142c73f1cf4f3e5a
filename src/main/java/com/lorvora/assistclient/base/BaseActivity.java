package com.lorvora.assistclient.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of every screen. onCreate runs onCreateBefore (bar colours, before any content), then
 * setupViews (the subclass sets its content and injects its views), then setListener, so all of
 * them are done before input and before onResume. Each screen is kept in AppManager until it is
 * destroyed, so that exiting the app closes them all.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        onCreateBefore();
        setupViews();
        setListener();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void onCreateBefore();

    protected abstract void setupViews();

    protected abstract void setListener();

    /**
     * 第一个参数为状态栏颜色值 第二个参数为导航栏颜色值. Works on the window alone, so it may run
     * before setContentView; colours may be transparent. Bars can be coloured from Android 5.0 on.
     */
    protected void initSystemBar(int statusBarColor, int navigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        }
    }

    protected void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle's entries become the intent's extras, so the new screen reads them with
     * getIntent().getExtras().
     */
    protected void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void finish(Activity activity) {
        activity.finish();
    }

    /**
     * May be called from worker-thread callbacks; the toast is shown on the UI thread.
     */
    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
