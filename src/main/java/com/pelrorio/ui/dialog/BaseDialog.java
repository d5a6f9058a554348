/*
 * Base for dialogs that inflate a layout chosen by the subclass and bind ButterKnife views. It
 * then runs initTitle, initViews and initData in that order, so views exist before data fills
 * them. It also keeps the context for launching activities and can register itself as the click
 * listener for given views.
 */
package com.pelrorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

abstract public class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context context;

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void startIntent(Intent intent) {
        // Starts from the stored context. launchActivity builds an explicit intent for cls and
        // routes it through here.
        context.startActivity(intent);
    }

    protected void launchActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        startIntent(intent);
    }

    protected void setClickListeners(View ... views) {
        for(View v : views) {
            // Null entries are skipped, so callers can pass optional views without checking them
            // first.
            if(v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        initTitle();
        initViews();
        initData();
    }

    protected abstract int getLayoutId();
    protected abstract void initTitle();
    protected abstract void initViews();
    protected abstract void initData();

}
