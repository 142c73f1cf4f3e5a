package com.lorvora.assistclient.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab fragments. onCreateView inflates getLayoutView(), then calls setupViews with the
 * inflated root and then setListener, so both are done before the first onResume.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutView(), container, false);
        setupViews(view);
        setListener();
        return view;
    }

    protected abstract int getLayoutView();

    protected abstract void setupViews(View view);

    protected abstract void setListener();

    protected void toActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
