/*
 * Screen titled with the "my sign" string in a backView injected by its ButterKnife binding; it
 * also reports pause and resume to Umeng analytics.
 */
package com.pelrorio.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.UmengUtils;

public class CustomSignListActivity extends BaseActivity {
    @BindView(R.id.tv_left_title)
    TextView backView;

    @Override
    protected void initTitleBar() {
        // backView must already be bound when the title bar is set up.
        backView.setText(R.string.my_sign);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_sign_list;
    }
}
