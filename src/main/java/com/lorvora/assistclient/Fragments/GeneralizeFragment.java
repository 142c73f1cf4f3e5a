/*
 * Supplies the fragment_generalize layout to the base fragment and leaves view setup and listener
 * registration empty, so only static layout content shows.
 */
package com.lorvora.assistclient.Fragments;

import android.view.View;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.base.BaseFragment;

public class GeneralizeFragment extends BaseFragment {

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_generalize;
    }

    @Override
    protected void setupViews(View v) {

    }

    @Override
    protected void setListener() {
    }
}
