/*
 * Hosts a MarketGridFragment under the market title and forwards the intent's type string and user
 * sign id to it as fragment arguments. loadData reads the fields that getIntentData fills, so it
 * depends on getIntentData having run first. onPause and onResume report the page to UmengUtils
 * after the base lifecycle call.
 */
package com.pelrorio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.fragment.MarketGridFragment;
import com.pelrorio.util.UmengUtils;

public class MarketGridActivity extends BaseActivity {

    /**
     * Extra keys read from this activity's intent; the same strings serve again as keys in the
     * fragment's argument bundle.
     */
    public static final String EXTRA_INTENT_TYPE = "IntentType";
    public static final String EXTRA_USER_SIGN_ID = "IntentUserSignId";
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.vg_container)
    View containerView;

    private String intentType;
    private int userSignId;

    @Override
    protected void initTitleBar() {
        titleView.setText(R.string.market);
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

        Fragment fragment = new MarketGridFragment();
        Bundle bundle = new Bundle();
        // The type is put only when it is non-null and non-empty, so the fragment sees an absent
        // key rather than an empty string.
        if (intentType != null && intentType.length() > 0) {
            bundle.putString(EXTRA_INTENT_TYPE, intentType);
        }
        // Always put, as 0 when the intent carried no user sign id.
        bundle.putInt(EXTRA_USER_SIGN_ID, userSignId);
        fragment.setArguments(bundle);

        // Adds rather than replaces, so each call puts another fragment into the container view's
        // id.
        transaction.add(containerView.getId(), fragment);
        transaction.commit();
    }

    @Override
    protected void getIntentData() {
        intentType = getIntent().getStringExtra(EXTRA_INTENT_TYPE);
        // A missing extra gives 0.
        userSignId = getIntent().getIntExtra(EXTRA_USER_SIGN_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_fragment;
    }
}
