/*
 * Shows the market address list inside a title-bar screen, with a plus button that opens
 * EditAddressActivity. getIntentData reads the two intent extras, and loadData hands them to
 * MarketAddressFragment.newInstance. The fragment only gets the caller's values if getIntentData
 * runs before loadData.
 */
package com.pelrorio.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.fragment.MarketAddressFragment;
import com.pelrorio.util.UmengUtils;

public class AddressActivity extends BaseActivity implements MarketAddressFragment.MarketAddressListener {
    public static final String EXTRA_IS_SELECT = "IntentIsSelect";
    public static final String EXTRA_CHARGE_ID = "IntentChargeId";

    @BindView(R.id.iv_right)
    ImageView addView;
    @BindView(R.id.vg_container)
    View containerView;
    @BindView(R.id.tv_title)
    TextView titleView;

    private boolean isSelect;
    private int chargeId;

    @Override
    protected void initTitleBar() {
        titleView.setText(R.string.market_address);
        addView.setVisibility(View.VISIBLE);
        addView.setImageResource(R.drawable.icon_plus);
    }

    @OnClick(R.id.iv_right)
    void onAddress() {
        startActivityClass(EditAddressActivity.class);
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
        return R.layout.activity_title_fragment;
    }

    @Override
    protected void loadData() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        MarketAddressFragment fragment = MarketAddressFragment.newInstance(isSelect, chargeId);
        // The fragment is added, not replaced, so calling loadData again would place a second
        // fragment in the same container.
        transaction.add(containerView.getId(), fragment);
        transaction.commit();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // If the extras are absent, isSelect defaults to false and chargeId to 0.
        isSelect = intent.getBooleanExtra(EXTRA_IS_SELECT, false);
        chargeId = intent.getIntExtra(EXTRA_CHARGE_ID, 0);
    }
}
