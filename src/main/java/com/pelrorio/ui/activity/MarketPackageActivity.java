/*
 * Shows a package's details through MarketPackageFragment and runs its purchase. The fragment
 * reports price, pay method, name, note and template through the listener methods, which cache
 * them here. Buying needs a login; onLogin then validates the order, posts a charge request built
 * from the cached values and stored receipt details, and starts a payment screen with the returned
 * charge. onActivityResult passes the saved market charge to ChargeDispatcher on success or shows
 * a failure dialog, and it re-enables the buy button that onLogin disabled.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.ui.fragment.MarketPackageFragment;
import com.pelrorio.util.ChargeDispatcher;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

/**
 * 套餐详情
 */

public class MarketPackageActivity extends BaseActivity implements MarketPackageFragment.MarketPackageListener, SessionUtils.LoginCallback {

    public static final String EXTRA_PACKAGE_ID = "IntentPackageId";
    public static final String EXTRA_USER_SIGN_ID = "IntentUserSignId";
    private static final String TAG = "MarketPackageActivity";
    /**
     * Request code that onActivityResult matches to recognise the payment screen's result.
     */
    public static final int REQUEST_PAY = 1;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.vg_container)
    View containerView;
    @BindView(R.id.tv_price)
    TextView priceView;
    @BindView(R.id.tv_buy)
    TextView buyView;

    private int packageId;
    private int userSignId;
    /**
     * Set only by onPriceChanged, and onLogin reads its id, so a purchase relies on the fragment
     * having reported a price first.
     */
    private PayMethodBean payMethod;
    private MarketChargeEntity marketCharge;
    /** 定制名称 */
    private String customerName;
    /** 备注 */
    private String extra;
    /** 选择的模板 */
    private ModelEntity model;

    @Override
    protected void initTitleBar() {
        titleView.setText("套餐详情");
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
    public void onPriceChanged(int price, PayMethodBean payMethod) {
        this.payMethod = payMethod;
        priceView.setText(StringUtils.formatPrice(price));
        onResumed();
    }

    @Override
    public void setName(String name) {
        this.customerName = name;
    }

    @Override
    public void onExtraChanged(String extra) {
        this.extra = extra;
    }

    @Override
    public void onModelChanged(ModelEntity model) {
        this.model = model;
    }

    @OnClick({R.id.tv_buy})
    @Override
    public void onBuy() {
        // This activity is passed as the LoginCallback; onLogin is also reached from
        // onActivityResult when a SessionUtils.REQUEST_LOGIN result comes back OK.
        SessionUtils.requireLogin(activity, this);
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Buy);
    }

    @Override
    public void onLogin() {
        // The fragment is found by the container id it was added under in loadData; nothing is
        // sent when it is absent or validateOrder rejects the order.
        MarketPackageFragment fragment = (MarketPackageFragment) getSupportFragmentManager().findFragmentById(containerView.getId());
        if (fragment != null && fragment.validateOrder()) {
            Map<String, Object> params = RequestParams.getCommonParams(context);
            params.put("pay_method_id", payMethod.getId());
            params.put("package_id", packageId);
            // Missing optional values are sent as empty strings and a missing template as id 0, so
            // every key is always present.
            params.put("extra", extra == null ? "" : extra);
            params.put("name", customerName == null ? "" : customerName);
            params.put("model_id", model == null ? 0 : model.getId());
            params.put("contact", SessionUtils.getReceiptContact(context) == null ? "" : SessionUtils.getReceiptContact(context));
            params.put("phone", SessionUtils.getReceiptPhone(context) == null ? "" : SessionUtils.getReceiptPhone(context));
            params.put("address", SessionUtils.getReceiptAddress(context) == null ? "" : SessionUtils.getReceiptAddress(context));
            // Sent only when positive; the intent default of 0 leaves the key out.
            if (userSignId > 0) {
                params.put("user_sign_id", userSignId);
            }
            // onFinish starts the request here; the button stays disabled until a failure or a pay
            // result re-enables it, which blocks a second order meanwhile.
            new PayTask(context, params).onFinish();
            buyView.setEnabled(false);
        }
    }

    class PayTask extends BaseResponseCallback<MarketProductChargeResponse> {

        PayTask(Context context, Map<String, Object> params) {
            super(context, params);
            // With a negative count the retryCount > 0 test in onFailure never holds, so a timeout
            // is not retried and goes straight to the failure path.
            retryCount = -100;
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT).createProductCharge(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse chargeResponse) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            // The payment screen is addressed by class name inside this app's package: packageName
            // + ".wxapi.WXPayEntryActivity".
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new Gson().toJson(chargeResponse.getResult().getPingpp_charge()));
            startActivityForResultWithAnim(intent, REQUEST_PAY);

            // Kept for onActivityResult, which hands it to ChargeDispatcher when the payment
            // reports success.
            marketCharge = chargeResponse.getResult().getMarket_charge();
        }

        @Override
        public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                --retryCount;
                onFinish();
            } else {
                super.onFailure(call, t);
                buyView.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK goes to the base handler, and the buy button is not re-enabled
        // here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY: {
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        // Only "success" starts the status check; any other non-empty value shows
                        // the failure dialog, and an empty or missing value shows nothing.
                        String result = bundle.getString("pay_result");
                        if (!StringUtils.isEmpty(result)) {
                            if ("success".equals(result)) {
                                DialogUtils.showLoadingDialogWithTitle(context, getString(R.string.check_charge_status));
                                ChargeDispatcher.dealCharge(activity, marketCharge);
                            } else {
                                DialogUtils.showMessageDialog(context, R.string.pay_failed_tip, null);
                            }
                        }
                    }
                    buyView.setEnabled(true);
                    break;
                }

                case SessionUtils.REQUEST_LOGIN: {
                    onLogin();
                    break;
                }

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void loadData() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The package and user sign ids come from getIntentData, where a missing extra gives 0.
        MarketPackageFragment fragment = MarketPackageFragment.newInstance(packageId, userSignId);
        transaction.add(containerView.getId(), fragment);
        transaction.commit();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        packageId = getIntent().getIntExtra(EXTRA_PACKAGE_ID, 0);
        userSignId = getIntent().getIntExtra(EXTRA_USER_SIGN_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_package;
    }

}
