/*
 * Shows a template-choosing screen: it reads a parcelable list of ModelEntity and a charge id from
 * its intent and hands both to MarketModelChooseFragment.newInstance. The resulting fragment is
 * added into the layout's container. getIntentData runs the base version first and then fills the
 * fields that loadData uses. Page visibility is reported to UmengUtils in onPause and onResume.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.ui.fragment.MarketModelChooseFragment;
import com.pelrorio.util.UmengUtils;

import java.util.ArrayList;

/**
 * 选择模版
 */

public class MarketModelChooseActivity extends BaseActivity {
    public static final String EXTRA_MODEL_LIST = "IntentModelList";
    public static final String EXTRA_CHARGE_ID = "IntentChargeId";

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.vg_container)
    View containerView;

    private ArrayList<ModelEntity> modelList;
    private int chargeId;

    @Override
    protected void initTitleBar() {
        titleView.setText(R.string.choose_model);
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
    protected void loadData() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        MarketModelChooseFragment fragment = MarketModelChooseFragment.newInstance(modelList, chargeId);

        // Added, not replaced, into the container view's id.
        transaction.add(containerView.getId(), fragment);
        transaction.commit();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        // The list is null when the extra is absent and is passed on to the fragment as it is.
        modelList = getIntent().getParcelableArrayListExtra(EXTRA_MODEL_LIST);
        // A missing charge id becomes 0.
        chargeId = getIntent().getIntExtra(EXTRA_CHARGE_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_fragment;
    }
}
