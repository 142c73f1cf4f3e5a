/*
 * Screen that sets both system bars to the same color as the other screens before creation and
 * then loads the activity_serve layout. It registers no listeners.
 */
package com.lorvora.assistclient.activity;

import android.graphics.Color;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseActivity;

public class ServeActivity extends BaseActivity {
    @ViewInject(R.id.serve_item)
    private ListView serve_item;

    @Override
    protected void onCreateBefore() {
        initSystemBar(Color.parseColor("#39D7E1"),
                      Color.parseColor("#39D7E1"));
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_serve);
    }

    /**
     * Left empty because the screen has no controls to wire.
     */
    @Override
    protected void setListener() {
    }
}
