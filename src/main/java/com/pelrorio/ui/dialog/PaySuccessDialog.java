/*
 * Shows a payment-success layout whose OK button closes the dialog.
 */
package com.pelrorio.ui.dialog;

import android.content.Context;
import android.view.View;

import com.braroro.fonttypefacedemo.R;

public class PaySuccessDialog extends BaseDialog {

    public PaySuccessDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_success_dialog;
    }

    @Override
    protected void initTitle() {

    }

    private void onOkClick(View view) {
        dismiss();
    }

    @Override
    protected void initViews() {
        // OK is wired straight to onOkClick rather than through the shared onClick.
        findViewById(R.id.btn_pay_success_ok).setOnClickListener(this::onOkClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
