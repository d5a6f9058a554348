/*
 * Shows one expert sign style, first with the prices passed in the intent and then with the full
 * detail fetched through SignApi. getIntentData fills the id and prices that initViews draws at
 * once through showPrices, so it has to run before initViews. loadData starts a SignDetailRequest.
 * That inner callback fills the views and replaces both prices on success, resends on timeouts,
 * and otherwise reveals the failed state, whose retry button calls loadData again. The design
 * button passes only the id on to SignPayActivity.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.pelrorio.model.SignDetailResponse;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

/**
 * One expert sign style: its picture, name, designer, prices and deadline, with a button that goes
 * on to SignPayActivity to buy a design in this style.
 */
public class ExpertSignDetailActivity extends BaseActivity {

    /**
     * 0 when the intent carries no id. It is sent unchanged to both the detail request and the pay
     * page.
     */
    private int expertSignId;
    /**
     * Prices in cents. The list's values are shown until the detail answer replaces them.
     */
    private int designPrice;
    private int videoPrice;

    private SimpleDraweeView signImage;
    private TextView signNameText;
    private TextView designerText;
    private TextView priceText;
    private TextView videoPriceText;
    private TextView delayTimeText;

    /**
     * Hidden at the start of every load and shown only after a final failure.
     */
    private View loadFailedContainer;
    private CircleProgressBar loadingBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_sign_detail;
    }

    @Override
    protected void getIntentData() {
        // A missing extra leaves 0, so the prices read as zero until the detail answer arrives.
        expertSignId = getIntent().getIntExtra("INTENT_EXPERT_SIGN_ID", 0);
        designPrice = getIntent().getIntExtra("design_price", 0);
        videoPrice = getIntent().getIntExtra("video_price", 0);
    }

    @Override
    protected void initTitleBar() {
        TextView titleText = findViewById(R.id.tv_left_title);
        titleText.setText(R.string.title_expert_sign_detail);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        // Routes the back arrow to onClick, which finishes the page.
        setClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initViews() {
        signImage = findViewById(R.id.sdv_sign);
        signNameText = findViewById(R.id.tv_sign_name);
        designerText = findViewById(R.id.tv_designer_identity);
        priceText = findViewById(R.id.tv_price);
        videoPriceText = findViewById(R.id.tv_video_price);
        delayTimeText = findViewById(R.id.tv_delay_time_desc);
        setClickListeners(findViewById(R.id.tv_design));
        // Fills the price row from the intent values straight away, so it is not blank while the
        // request runs.
        showPrices();

        View loadStateContainer = findViewById(R.id.load_state_container);
        loadFailedContainer = loadStateContainer.findViewById(R.id.ll_load_failed_container);
        // The retry button reaches onClick, which runs loadData again.
        setClickListeners(loadStateContainer.findViewById(R.id.btn_retry));
        loadingBar = loadStateContainer.findViewById(R.id.loading_progressbar);
        loadingBar.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);
    }

    @Override
    protected void loadData() {
        // Resets the state views on every load, including a retry after a failure.
        loadFailedContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = RequestParams.getSignDetailParams(context, expertSignId);
        // onFinish sends the request; the answer arrives in onSuccess or onFailure.
        new SignDetailRequest(context, params).onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_design:
                Intent intent = new Intent(context, SignPayActivity.class);
                intent.putExtra("INTENT_EXPERT_SIGN_ID", expertSignId);
                // The name extra is sent empty; only the id picks the style here.
                intent.putExtra("intent_name", "");
                startActivityWithAnim(intent);
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickDetailDesignToPay);
                break;
            case R.id.btn_retry:
                loadData();
                break;
            default:
                // Any other id falls through to BaseActivity's handling.
                super.onClick(v);
        }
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

    private void showPrices() {
        // Both texts are rebuilt from the fields, so calling this again after the answer shows the
        // server prices.
        priceText.setText(getString(R.string.price_string, StringUtils.formatMoney(designPrice)));
        // The video price is built with a fixed prefix and a closing bracket instead of a string
        // resource.
        videoPriceText.setText(StringUtils.concat("(视频￥", StringUtils.formatMoney(videoPrice), ")"));
    }

    private class SignDetailRequest extends BaseResponseCallback<SignDetailResponse> {

        SignDetailRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // onFailure also calls this to resend, so each call builds the service again and
            // enqueues a new call with the same params.
            RetrofitFactory.createService(SignApi.class).getExpertSignDetails(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<SignDetailResponse> call, @NonNull SignDetailResponse response) {
            loadingBar.setVisibility(View.GONE);
            // The result's fields overwrite everything the intent put on screen.
            SignDetailResponse.ResultEntity result = response.getResult();
            signImage.setImageURI(result.getImage_url());
            signNameText.setText(result.getSign_name());
            designerText.setText(result.getDesigner_identity());
            // Stored in the fields, not only shown, so any later showPrices keeps the server
            // values.
            designPrice = result.getDesign_price();
            videoPrice = result.getVideo_price();
            showPrices();
            // Same deadline text as the pay page; the stamp is in seconds.
            String deadline = StringUtils.formatTimeStamp(result.getDeadline_time_stamp(), "MM月dd日HH:mm");
            delayTimeText.setText(getString(R.string.complete_before_deadline, deadline));
        }

        @Override
        public void onFailure(Call<SignDetailResponse> call, Throwable throwable) {
            // Only timeouts are retried, while retryCount stays positive; anything else shows the
            // failed state with its retry button.
            if (throwable instanceof SocketTimeoutException && retryCount > 0) {
                // Each resend lowers the count, so at most the starting retryCount resends follow
                // one load.
                retryCount--;
                onFinish();
                return;
            }
            // BaseResponseCallback's own failure handling runs before the page shows its failed
            // state.
            super.onFailure(call, throwable);
            loadingBar.setVisibility(View.GONE);
            loadFailedContainer.setVisibility(View.VISIBLE);
        }
    }
}
