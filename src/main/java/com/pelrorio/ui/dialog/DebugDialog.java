/*
 * Shows a scrollable block of build and configuration details: package name, version code and
 * version name, app name, the Umeng app key and channel from manifest meta-data, and finally any
 * text the caller supplied. BaseDialog's onCreate runs initTitle, initViews and initData in that
 * order, so infoView is assigned before initData writes to it. Each of the four buttons closes the
 * dialog.
 */
package com.pelrorio.ui.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.StringUtils;

public class DebugDialog extends BaseDialog {

    private TextView infoView;
    private String extraInfo;

    public DebugDialog(Context context) {
        super(context, R.style.CustomDialog);
        // Turns outside-touch cancelling off at construction. BaseDialog's onCreate turns it off
        // again.
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public DebugDialog(Context context, String extraInfo) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // Appended last, after the Umeng lines. The one-argument constructor leaves this field
        // null.
        this.extraInfo = extraInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug;
    }

    @Override
    protected void initTitle() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.debug);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_local).setOnClickListener(this);
        findViewById(R.id.tv_test).setOnClickListener(this);
        findViewById(R.id.tv_production).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        infoView = findViewById(R.id.tv_content);
        // The scrolling movement method lets the text view scroll when the info is taller than the
        // view.
        infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        String developInfo = "测试信息:\n";
        // Each of the three lines fetches the package info again. If the lookup throws, lines
        // added before the throw are kept and a not-found line is appended in place of the rest.
        try {
            developInfo = StringUtils.concat(developInfo, "包名:", StringUtils.getPackageInfo(context).packageName, "\n");
            developInfo = StringUtils.concat(developInfo, "版本号:", StringUtils.getPackageInfo(context).versionCode, "\n");
            developInfo = StringUtils.concat(developInfo, "版本名称:", StringUtils.getPackageInfo(context).versionName, "\n");
        } catch (PackageManager.NameNotFoundException e) {
            developInfo = StringUtils.concat(developInfo, "包名未找到", "\n");
        }

        // Runs whether or not the package lookup succeeded.
        developInfo = StringUtils.concat(developInfo, "App名称:", context.getString(R.string.app_name), "\n");
        // Both Umeng values are read from manifest meta-data by key.
        developInfo = StringUtils.concat(developInfo, "友盟app_key:", StringUtils.getMetaData(context, "UMENG_APPKEY"), "\n");
        developInfo = StringUtils.concat(developInfo, "友盟渠道:", StringUtils.getMetaData(context, "UMENG_CHANNEL"), "\n");
        developInfo = StringUtils.concat(developInfo, extraInfo);
        infoView.setText(developInfo);
    }

    @Override
    public void onClick(View view) {
        // Each of the four buttons only dismisses the dialog; the ids are matched separately even
        // though every branch does the same thing.
        switch (view.getId()) {
            case R.id.tv_local:
                dismiss();
                break;
            case R.id.tv_test:
                dismiss();
                break;
            case R.id.tv_production:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
