package com.prireren.ztgyclients.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prireren.ztgyclients.activity.account.PhoneLoginActivity;

/**
 * @ class    com.prireren.ztgyclients.fragment.base.FrameFragmentV4
 * @ describe 碎片基类: inflaterView → initData → initWidget, 点击交给 widgetClick
 */
public abstract class FrameFragmentV4 extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating comes first, then initData, then initWidget with the root.
        View root = inflaterView(inflater, container, savedInstanceState);
        // initData gets no view, so data loaded here is ready for initWidget.
        initData();
        initWidget(root);
        return root;
    }

    /**
     * The returned view becomes the fragment's root and is passed to initWidget.
     */
    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Views registered by findViewById with click set to true land here.
        widgetClick(v);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View parent, int id, boolean click) {
        T view = parent.findViewById(id);
        if (click && view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    protected void showToast(String msg) {
        // Detached from its activity, the toast is dropped without error.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected String getResString(int resId) {
        // Unlike showToast, this does not check for an attached activity.
        return getResources().getString(resId);
    }

    /** 去登录 */
    protected void startLogin() {
        // Login opens on top; this fragment's activity is not finished.
        startActivity(new Intent(getActivity(), PhoneLoginActivity.class));
    }
}
