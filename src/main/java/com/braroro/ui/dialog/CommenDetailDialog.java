/*
 * Shows a comment's full text in a dialog styled with CustomDialog, with a confirm button that
 * closes it. The text is copied into the view only when initViews runs, so setContent must be
 * called before that, and a later call leaves the shown text unchanged.
 */
package com.braroro.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.dialog.BaseDialog;

/**
 * 顯示評論詳情
 */
public class CommenDetailDialog extends BaseDialog{

    private String content;

    public CommenDetailDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    public void setContent(String  content){
        this.content = content;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.comment_detail_dialog;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initViews() {

        findViewById(R.id.tv_sure).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only tv_sure is wired to this listener, so no other id reaches here.
            case R.id.tv_sure:

                dismiss();
                break;
        }
    }
}
