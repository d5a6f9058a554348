/*
 * Presents an update offer taken from a Umeng UpdateResponse. The title shows the response's
 * version inside a localized template, and the body shows its update log. initView looks up the
 * title, content and both buttons and wires the buttons to this dialog. attachData then fills in
 * the text, so it depends on initView having run first. Confirming installs a package that is
 * already downloaded or starts a download, cancelling marks this version ignored, and either
 * button closes the dialog.
 */
package com.braroro.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.util.StringUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 定制升级对话框
 */
public class UpdateDialog extends BaseCustomerDialog{

    private UpdateResponse mUmengUpdateResponse;

    private TextView mTitleTv;

    private TextView mContentTv;

    private View mUpdateBtn;

    private View mCancelBtn;


    public UpdateDialog(Context context, UpdateResponse mUmengUpdateResponse) {
        super(context, R.style.CustomDialog);
        this.mUmengUpdateResponse = mUmengUpdateResponse;

    }


    @Override
    protected int setLayoutViewId() {
        return R.layout.umeng_update_dialog;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) findViewById(R.id.umeng_update_title);
        mContentTv = (TextView) findViewById(R.id.umeng_update_content);
        mUpdateBtn = findViewById(R.id.umeng_update_id_ok);
        mCancelBtn = findViewById(R.id.umeng_update_id_cancel);
        mUpdateBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    protected void attachData() {
        mTitleTv.setText(StringUtils.getString(context.getString(R.string.UMUpdateTitle),mUmengUpdateResponse.version));
        mContentTv.setText(mUmengUpdateResponse.updateLog);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.umeng_update_id_ok:

                // downloadedFile returns null when no package for this response is on disk, which
                // selects the download branch instead of the install branch.
                File updateFile = UmengUpdateAgent.downloadedFile(getContext(), mUmengUpdateResponse);
                if (updateFile == null) {
                    UmengUpdateAgent.startDownload(context, mUmengUpdateResponse);
                } else
                {
                    UmengUpdateAgent.startInstall(context, updateFile);
                                    }
                dismiss();
                break;
            case R.id.umeng_update_id_cancel:
                // Tells the update agent to ignore this response's version, then closes like the
                // confirm path.
                UmengUpdateAgent.ignoreUpdate(context, mUmengUpdateResponse);
                dismiss();
                break;
        }
    }
}
