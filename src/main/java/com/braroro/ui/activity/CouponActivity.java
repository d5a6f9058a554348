/*
 * Activity that only supplies the coupon layout resource id to its base class through an override.
 */
package com.braroro.ui.activity;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.BaseActivity;

public class CouponActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }
}
