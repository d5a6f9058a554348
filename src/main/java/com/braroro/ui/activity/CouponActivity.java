package com.braroro.ui.activity;

import com.braroro.fonttypefacedemo.R;
import com.braroro.ui.widget.sticker.StickHeaderViewPager;

public class CouponActivity extends BaseActivity {
    private StickHeaderViewPager mSignViewPager;

    /**
     * Supplies the layout resource for this screen to BaseActivity.
     */
    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_coupon;
    }
}
