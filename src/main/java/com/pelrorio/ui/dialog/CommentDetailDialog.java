/*
 * Shows a fixed block of text in a dialog and closes it when the sure button is tapped.
 */
package com.pelrorio.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;

public class CommentDetailDialog extends BaseDialog {

    /**
     * Read only in initViews, which runs on first creation. setContent must therefore be called
     * before the dialog is first shown, and later calls do not refresh the text.
     */
    private String content;

    public CommentDetailDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_detail_dialog;
    }

    @Override
    protected void initTitle() {

    }

    private void onSureClick(View view) {
        dismiss();
    }

    @Override
    protected void initViews() {
        // The button uses its own method reference, so taps on it do not go through onClick.
        findViewById(R.id.tv_sure).setOnClickListener(this::onSureClick);
        TextView textView = findViewById(R.id.tv_content);
        textView.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
