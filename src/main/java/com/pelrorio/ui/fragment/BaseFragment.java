/*
 * Base for fragments that maps the lifecycle onto abstract hooks. onCreate calls onBeforeInit,
 * then stores the host activity as context and activity, then calls init. onCreateView inflates
 * getLayoutId, binds ButterKnife fields, then calls initViews and initData, and every onResume
 * calls refreshData. Helpers start activities for a result with a right-in, left-out transition
 * and register this fragment as click listener for views.
 */
package com.pelrorio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.braroro.fonttypefacedemo.R;

/**
 * 项目父Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void refreshData();

    protected abstract void initData();

    protected abstract void init();

    protected Context context;
    protected Activity activity;
    protected BaseFragment self;

    private View rootView;

    /**
     * context and activity both hold the same getActivity() result, and init runs only after they
     * are set, so subclasses may use them there.
     */
    private void initContext() {
        context = getActivity();
        activity = getActivity();
        self = this;
        init();
    }

    protected void onBeforeInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeInit();
        initContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = getLayoutId();

        // A layout id of 0 skips inflating, binding and both init hooks, and returns rootView
        // unchanged, which is null unless an earlier call inflated one.
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, null);
            // Binding comes before initViews and initData so the annotated fields are already set
            // when they run.
            ButterKnife.bind(this, rootView);
            initViews();
            initData();
            return rootView;
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onClick(View v) {
    }

    public void launchActivity(Intent intent) {
        launchActivityForResult(intent, 65535);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // activity is set only in onCreate, so these launch helpers must not run before it.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void launchActivityClass(Class<?> cls) {
        launchActivityForResultClass(cls, 65535);
    }

    public void launchActivityForResultClass(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        launchActivityForResult(intent, requestCode);
    }

    protected void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
}
