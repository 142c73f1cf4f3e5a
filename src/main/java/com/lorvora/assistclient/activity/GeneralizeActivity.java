/*
 * Shows the static activity_generalize layout after tinting the system bar with two colours; no
 * click listeners are attached.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseActivity;

public class GeneralizeActivity extends BaseActivity {
    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#000000"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_generalize);
    }

    @Override
    protected void setListener() {

    }
}
