/*
 * Screen with a title bar that hosts MarketChargeFragment in its container view and records page
 * analytics on resume and pause; its two view fields are filled by
 * MarketChargeActivity_ViewBinding.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.fragment.MarketChargeFragment;
import com.pelrorio.util.UmengUtils;

public class MarketChargeActivity extends BaseActivity
{
    /**
     * Not private, because the binding class assigns it directly.
     */
    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.vg_container)
    View containerView;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_title_fragment;
    }

    @Override
    protected void initTitleBar()
    {
        titleView.setText(R.string.market_charge);
    }

    @Override
    protected void loadData()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MarketChargeFragment fragment = MarketChargeFragment.newInstance();
        // The fragment is placed into vg_container by that view's id; a new fragment is added each
        // time loadData runs.
        fragmentTransaction.add(containerView.getId(), fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UmengUtils.recordPause(this);
    }
}
