/*
 * Shows a modal progress dialog with a multicolored circular progress bar and an optional title.
 * Touching outside the dialog does not dismiss it. Only the two-argument constructor sets the
 * title, and initTitle hides the title view when the title is null or empty. initViews assigns the
 * progress bar, so setProgress must not run before initViews.
 */
package com.pelrorio.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * 进度对话框
 */
public class ProgressDialog extends BaseDialog {
    private CircleProgressBar progressBar;
    private String title;

    public ProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }

    /**
     * Turns a done/total pair into a percentage, multiplying in long before the int cast: start
     * 512 and total 2048 give 51200 / 2048 = 25. Once start reaches or passes total, the bar is
     * pinned at 100, which also covers a total of 0 with a non-negative start.
     */
    public void setProgress(long start, long total) {
        progressBar.setShowProgressText(true);
        if (start < total) {
            progressBar.setProgress((int) (start * 100 / total));
        } else {
            progressBar.setProgress(100);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    public ProgressDialog(Context context, String title) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
        this.title = title;
    }
}
