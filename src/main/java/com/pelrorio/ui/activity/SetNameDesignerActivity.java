/*
 * Lets the user enter a name, plus optional extra text, for an existing market charge and submit
 * it. loadData disables submit and requests the charge by chargeId. The reply fills the order
 * fields and starts a package or goods detail request, which then fills preview, name and price.
 * Typing enables submit once the trimmed name is non-empty. onSubmit sends charge_id, sign_name
 * and extra with STATUS_DEAL_CHARGE, and that reply refreshes the order fields and goes to
 * ChargeDispatcher.dealCharge. SetNameDesignerActivity_ViewBinding wires the views and text
 * handlers.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.GoodsEntity;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.MarketGoodsDetailResponse;
import com.pelrorio.model.MarketPackageDetailResponse;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.model.PackageEntity;
import com.pelrorio.util.ChargeDispatcher;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class SetNameDesignerActivity extends BaseActivity {
    /**
     * Intent key for the charge id. If the extra is missing, getIntentData reads 0.
     */
    public static final String EXTRA_CHARGE_ID = "IntentChargeId";
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.sdv_preview)
    SimpleDraweeView previewView;
    @BindView(R.id.tv_name)
    TextView nameView;
    @BindView(R.id.tv_price)
    TextView priceView;
    @BindView(R.id.tv_count)
    TextView countView;
    @BindView(R.id.tv_total_price)
    TextView totalPriceView;
    @BindView(R.id.tv_charge_number)
    TextView chargeNumberView;
    @BindView(R.id.tv_create_time)
    TextView createTimeView;
    @BindView(R.id.tv_pay_time)
    TextView payTimeView;
    @BindView(R.id.et_input_name)
    EditText signView;
    @BindView(R.id.tv_submit)
    TextView submitView;
    /**
     * Read in getIntentData and sent as charge_id in both the detail request and the submit.
     */
    private int chargeId;
    /**
     * Trimmed text of the name and extra inputs, kept current by the OnTextChanged handlers.
     */
    private String signName, extraInfo;

    @Override
    protected void onStateReset() {
        // Both start as empty strings, so the extra value sent on submit is "" rather than null
        // until the user types.
        signName = "";
        extraInfo = "";
    }

    @Override
    protected void initTitleBar() {
        titleView.setText(R.string.write_name);
    }

    @OnTextChanged(value = R.id.et_input_extra, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onExtra(CharSequence text) {
        // Stored trimmed, so "  note " is sent as "note".
        extraInfo = text.toString().trim();
    }

    @OnTextChanged(value = R.id.et_input_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onName(CharSequence text) {
        // Submit is enabled only for a non-empty trimmed name; typing "   " leaves it gray and
        // disabled.
        signName = text.toString().trim();
        if (StringUtils.isNotEmpty(signName)) {
            submitView.setBackgroundResource(R.color.orange5);
            submitView.setEnabled(true);
        } else {
            submitView.setBackgroundResource(R.color.gray1);
            submitView.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_name_designer;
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

    @OnClick(R.id.tv_submit)
    void onSubmit() {
        // Checks the same condition as the button state. An empty name shows the
        // input_chinese_name toast and sends nothing.
        if (StringUtils.isNotEmpty(signName)) {
            // The charge requests use signed params, while the package and goods detail requests
            // use createParams.
            Map<String, Object> map = RequestParams.createSignedParams(context);
            map.put("charge_id", chargeId);
            map.put("sign_name", signName);
            map.put("extra", extraInfo);
            new ChargeCallback(context, map, ChargeCallback.STATUS_DEAL_CHARGE).onFinish();
        } else {
            DialogUtils.showShortToast(context, R.string.input_chinese_name);
        }
    }

    @Override
    protected void loadData() {
        // Puts focus on the name field so the user can type at once.
        signView.setFocusable(true);
        signView.setFocusableInTouchMode(true);
        signView.requestFocus();
        // Submit starts gray and disabled; only onName enables it.
        submitView.setBackgroundResource(R.color.gray1);
        submitView.setEnabled(false);
        Map<String, Object> map = RequestParams.createSignedParams(context);
        map.put("charge_id", chargeId);
        // STATUS_GET_DETAIL selects getCharge in onFinish and the detail chain in onSuccess.
        new ChargeCallback(context, map, ChargeCallback.STATUS_GET_DETAIL).onFinish();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        chargeId = getIntent().getIntExtra(EXTRA_CHARGE_ID, 0);
    }

    /**
     * One class serves both charge requests. status picks the endpoint and what follows the shared
     * field update.
     */
    class ChargeCallback extends BaseResponseCallback<MarketProductChargeResponse> {
        private static final String STATUS_GET_DETAIL = "StatusGetDetail", STATUS_DEAL_CHARGE = "StatusDealCharge";
        private String status;

        ChargeCallback(Context context, Map<String, Object> params, String status) {
            super(context, params);
            this.status = status;
            // retryCount is set to -100 here, and this class's onFailure, unlike the detail
            // callbacks, never reads it.
            retryCount = -100;
        }

        @Override
        protected void onFinish() {
            // Built with a timeout value of 15, unlike the detail calls, which use the default
            // factory. The submit goes to set_sign_name_designer, the detail load to get_charge.
            MarketApi api = RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT);
            (STATUS_DEAL_CHARGE.equals(status) ? api.setSignNameDesigner(params) : api.getCharge(params)).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
            // Both statuses first refresh count, total price, order number, create time and pay
            // time from market_charge.
            MarketChargeEntity chargeEntity = response.getResult().getMarket_charge();
            countView.setText(getString(R.string.count_symbol, chargeEntity.getCount()));
            totalPriceView.setText(StringUtils.formatPrice(chargeEntity.getPrice()));
            chargeNumberView.setText(chargeEntity.getOrder_no());
            createTimeView.setText(chargeEntity.getCreate_time());
            payTimeView.setText(chargeEntity.getPay_time());
            switch (status) {
                case STATUS_DEAL_CHARGE: {
                    // Hands the activity and the fresh charge entity to ChargeDispatcher once the
                    // name is submitted.
                    ChargeDispatcher.dealCharge(activity, response.getResult().getMarket_charge());
                    break;
                }
                case STATUS_GET_DETAIL: {
                    // Package wins. If both package and goods ids are above 0, only the package
                    // detail is fetched; if neither is, preview, name and price stay empty.
                    if (chargeEntity.getPackageX() > 0) {
                        Map<String, Object> map = RequestParams.createParams(context);
                        map.put("package_id", chargeEntity.getPackageX());
                        new PackageDetailCallback(context, map).onFinish();
                    } else if (chargeEntity.getGoods() > 0) {
                        Map<String, Object> map = RequestParams.createParams(context);
                        map.put("goods_id", chargeEntity.getGoods());
                        new GoodsDetailCallback(context, map).onFinish();
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
            // Only delegates to the base class; no timeout retry is done for charge requests.
            super.onFailure(call, t);
        }
    }

    /**
     * Fetches goods detail by goods_id and fills preview, name and price.
     */
    class GoodsDetailCallback extends BaseResponseCallback<MarketGoodsDetailResponse> {

        GoodsDetailCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(MarketApi.class).getGoodsDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketGoodsDetailResponse> call, @NonNull MarketGoodsDetailResponse response) {
            GoodsEntity goodsResult = response.getResult().getGoods();
            // The first main image is shown only when the list is non-empty. The price comes from
            // the default model.
            if (goodsResult.getMain_images().size() > 0) {
                previewView.setImageURI(Uri.parse(goodsResult.getMain_images().get(0).getImage()));
            }
            nameView.setText(goodsResult.getName());
            priceView.setText(StringUtils.formatPrice(goodsResult.getDefault_model().getPrice()));
        }

        @Override
        public void onFailure(Call<MarketGoodsDetailResponse> call, Throwable t) {
            // Same rule as the other detail callback: timeouts retry while retryCount is above 0,
            // and any other failure goes straight to the base handler.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
        }
    }

    /**
     * Fetches package detail by package_id and fills preview, name and price.
     */
    class PackageDetailCallback extends BaseResponseCallback<MarketPackageDetailResponse> {

        PackageDetailCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(MarketApi.class).getPackageDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketPackageDetailResponse> call, @NonNull MarketPackageDetailResponse response) {
            PackageEntity packageEntity = response.getResult().getPackageX();
            // Unlike the goods path, the package image is set without an emptiness check.
            previewView.setImageURI(Uri.parse(packageEntity.getImage().getImage()));
            nameView.setText(packageEntity.getName());
            priceView.setText(StringUtils.formatPrice(packageEntity.getPrice()));
        }

        @Override
        public void onFailure(Call<MarketPackageDetailResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
        }
    }
}
