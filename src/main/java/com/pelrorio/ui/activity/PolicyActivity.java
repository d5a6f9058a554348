/*
 * Supplies the policy title resource to BaseWebActivity and records page pause and resume through
 * UmengUtils.
 */
package com.pelrorio.ui.activity;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.UmengUtils;

public class PolicyActivity extends BaseWebActivity {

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
    protected int getTitleResId() {
        return R.string.title_policy;
    }
}
