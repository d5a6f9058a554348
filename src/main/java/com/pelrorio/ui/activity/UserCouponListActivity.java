/*
 * Lists the signed-in user's coupons on a refreshable page and has two modes, chosen by the
 * INTENT_COUPON_FILTER extra. With no filter, each coupon shows its type's colour, and tapping one
 * closes the list and opens MainActivity on a tab picked by spend method. With a filter, universal
 * and matching coupons can be picked, and tapping one returns it as JSON through setResult; other
 * coupons are grayed out, and tapping them only logs the click. onResumed chooses between the list
 * and a login prompt, while requestPage and loadData start CouponListCallback and
 * CouponIntroduceCallback. Those callbacks fill the adapter and the description text, and both
 * retry on socket timeouts while retryCount allows.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CouponApi;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelrorio.constant.AppConstants;
import com.pelrorio.model.CouponIntroduceResponse;
import com.pelrorio.model.UserCouponListResponse;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;
import com.pelrorio.ui.adapter.ItemViewHolder;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class UserCouponListActivity extends BasePageLoadActivity<UserCouponListResponse.ResultBean> {
    private TextView couponDescView;
    /**
     * Null or empty means browse mode; otherwise it is a spend method string that each coupon's
     * spend method is compared with.
     */
    private String couponFilter;
    /**
     * The adapter is built on this list. CouponListCallback.onSuccess replaces the field and the
     * adapter's data together, so both must change in step.
     */
    private List<UserCouponListResponse.ResultBean> coupons = new ArrayList<>();

    /**
     * Created once, when the field is initialised. bindItem reads couponFilter at bind time, so it
     * sees the value set by getIntentData.
     */
    private BaseRecyclerAdapter<UserCouponListResponse.ResultBean> adapter =
            new BaseRecyclerAdapter<>(coupons, new BaseRecyclerAdapter.ItemRenderer<UserCouponListResponse.ResultBean>() {
                @Override
                public int getItemLayoutId(int type) {
                    return R.layout.item_user_coupon;
                }

                @Override
                public void bindItem(UserCouponListResponse.ResultBean model, ItemViewHolder holder, int position, int type) {
                    boolean isAvailable;
                    int priceColor;
                    String signType = model.getType().getSpend_method();
                    // Browse mode: every type gets isAvailable false and only the background and
                    // colour differ. Any unknown type falls back to the universal look.
                    if (TextUtils.isEmpty(couponFilter)) {
                        if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_UNIVERSAL.getSpendMethod(), signType)) {
                            isAvailable = false;
                            priceColor = R.color.coupon_red;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_universal);
                        } else if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod(), signType)) {
                            isAvailable = false;
                            priceColor = R.color.blue3;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_custom_sign);
                        } else if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN.getSpendMethod(), signType)) {
                            isAvailable = false;
                            priceColor = R.color.coupon_green;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_expert_sign);
                        } else {
                            isAvailable = false;
                            priceColor = R.color.coupon_red;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_universal);
                        }
                    } else {
                        // In select mode, universal coupons are usable whatever the filter. For
                        // example, with the custom-sign method as the filter, a universal coupon
                        // is available in red, a custom-sign coupon is available in blue3 and an
                        // expert-sign coupon is grayed out.
                        if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_UNIVERSAL.getSpendMethod(), signType)) {
                            isAvailable = true;
                            priceColor = R.color.coupon_red;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_universal);
                        } else if (isSameSpendMethod(couponFilter, signType)) {
                            if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod(), signType)) {
                                isAvailable = true;
                                priceColor = R.color.blue3;
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_custom_sign);
                            } else if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN.getSpendMethod(), signType)) {
                                isAvailable = true;
                                priceColor = R.color.coupon_green;
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_expert_sign);
                            } else {
                                isAvailable = true;
                                priceColor = R.color.coupon_red;
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_universal);
                            }
                        } else {
                            // Coupons that don't match the filter are shown grayed out and can't be picked
                            isAvailable = false;
                            // Gray is also passed to the price and consume texts below, so the
                            // whole row reads as disabled.
                            priceColor = R.color.gray4;
                            if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod(), signType)) {
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_custom_sign_gray);
                            } else if (isSameSpendMethod(AppConstants.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN.getSpendMethod(), signType)) {
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_expert_sign_gray);
                            } else {
                                // No gray art for other types: no background, not a recycled row's.
                                holder.setImageResource(R.id.img_coupon_bg, 0);
                            }
                        }
                    }

                    // The amount is formatted and prefixed with "¥". priceColor styles both this
                    // text and tv_consume, keeping them consistent with the chosen background.
                    String price = StringUtils.concat("¥", StringUtils.formatAmount(model.getType().getAmount()));
                    holder.setText(R.id.tv_coupon_price, StringUtils.buildSpannable(
                            context, price, "00", getResources().getDimensionPixelSize(R.dimen.ts_normal), priceColor));
                    holder.setTextColor(R.id.tv_consume, ContextCompat.getColor(context, priceColor));

                    // The model and its availability are stored as tags on the row view, and the
                    // click handler reads them back from the clicked view.
                    holder.getItemView().setTag(R.id.tag_coupon_item, model);
                    holder.getItemView().setTag(R.id.tag_coupon_is_available, isAvailable);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserCouponListResponse.ResultBean coupon = (UserCouponListResponse.ResultBean) v.getTag(R.id.tag_coupon_item);
                            if (!TextUtils.isEmpty(couponFilter)) {
                                // The tag holds the Boolean set in bindItem, which is unboxed
                                // here; taps on unavailable coupons fall through to the logging
                                // below.
                                if ((boolean) v.getTag(R.id.tag_coupon_is_available)) {
                                    Intent data = new Intent();
                                    Gson gson = new Gson();
                                    // The coupon is serialised with Gson, so the caller has to
                                    // parse INTENT_COUPON_RESULT back into a ResultBean.
                                    data.putExtra("INTENT_COUPON_RESULT", gson.toJson(coupon));
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            } else {
                                // Browse mode closes this list first, then opens MainActivity.
                                // Custom-sign coupons open page index 2, and every other spend
                                // method opens index 1.
                                finish();

                                String couponType = coupon.getType().getSpend_method();
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("INTENT_IS_NEED_OPEN_MAIN_PAGE", true);
                                if (isSameSpendMethod(couponType, AppConstants.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod())) {
                                    intent.putExtra("INTENT_MAIN_PAGE_INDEX", 2);
                                } else {
                                    intent.putExtra("INTENT_MAIN_PAGE_INDEX", 1);
                                }
                                startActivityWithAnim(intent);
                            }

                            // Logged in both modes, including taps on coupons that can't be
                            // picked.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("coupon_id", StringUtils.concat(coupon.getId()));
                            UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CouponItemClick, map);
                        }
                    });
                }
            });

    private boolean isSameSpendMethod(String methodA, String methodB) {
        // TextUtils.equals handles nulls, so a coupon with a null spend method just fails to match
        // instead of throwing.
        return TextUtils.equals(methodA, methodB);
    }

    /**
     * The list and the login prompt sit in separate containers; exactly one of them is visible
     * after either helper runs.
     */
    private void showCouponList() {
        findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_no_login).setVisibility(View.GONE);
    }

    private void showNotLogin() {
        findViewById(R.id.ll_root).setVisibility(View.GONE);
        findViewById(R.id.rl_no_login).setVisibility(View.VISIBLE);
        // The login button's clicks go to this activity's onClick, which opens
        // AccreditLoginActivity.
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray7));
        // Refresh is only by pulling from the top.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        couponDescView = (TextView) findViewById(R.id.tv_coupon_desc);

        ((ImageView) noDataView.findViewById(R.id.img_no_data)).setImageResource(R.drawable.icon_no_coupon);
    }

    @Override
    protected void initTitleBar() {
        View ivLeft = findViewById(R.id.iv_left);
        setClickListeners(ivLeft);
        ((TextView) findViewById(R.id.tv_left_title)).setText(R.string.title_user_coupons);
        View ivRight = findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void onResumed() {
        // Checked on every resume, so returning from the login screen switches to the list and
        // loads it.
        if (SessionUtils.isLoggedIn(context)) {
            showCouponList();
            requestPage(currentPage);
        } else {
            showNotLogin();
        }
    }

    @Override
    protected BaseRecyclerAdapter<UserCouponListResponse.ResultBean> createAdapter() {
        return adapter;
    }

    @Override
    protected void requestPage(int offset) {
        // The loading indicator shows only while the list is empty, so refreshing a filled list
        // keeps the current rows visible.
        if (coupons != null && coupons.size() == 0) {
            showLoading(true);
        }

        Map<String, Object> params = RequestParams.getCommonParams(context);
        // In these callbacks, onFinish is what builds and enqueues the request; the response
        // arrives later in onSuccess or onFailure.
        new CouponListCallback(context, params).onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivityClass(AccreditLoginActivity.class);

                // The login screen slides in from the bottom.
                overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                break;

            case R.id.btn_retry:
                // The retry button reloads from offset 0.
                requestPage(0);
                break;

            case R.id.iv_left:
                finish();
                break;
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

    @Override
    protected void loadData() {
        Map<String, Object> params = RequestParams.getCommonParams(context);
        // The coupon description is fetched separately from the list, so it can fill
        // tv_coupon_desc even when the list request fails.
        new CouponIntroduceCallback(context, params).onFinish();
    }

    private class CouponListCallback extends BaseResponseCallback<UserCouponListResponse> {
        CouponListCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            CouponApi couponApi = RetrofitFactory.createService(CouponApi.class);
            Call<UserCouponListResponse> call = couponApi.getUserCouponList(params);
            call.enqueue(this);
        }

        @Override
        protected void onSuccess(Call<UserCouponListResponse> call, @NonNull UserCouponListResponse response) {
            showLoading(false);
            refreshLayout.setRefreshing(false);
            coupons = response.getResult();
            adapter.setData(coupons);

            // An empty result shows the no-coupon tip rather than an empty list.
            if (coupons.size() == 0) {
                showNoData(getString(R.string.tip_no_coupon));
            } else {
                showContent();
            }
        }

        @Override
        public void onFailure(Call<UserCouponListResponse> call, Throwable throwable) {
            // A timeout while retries remain sends the same request again and decrements
            // retryCount. Any other error, or a timeout with no retries left, goes to the base
            // handler, shows the load-failed view and stops the refresh indicator.
            if ((throwable instanceof SocketTimeoutException)
                    && (retryCount > 0)) {
                retryCount--;
                onFinish();
                return;
            }

            super.onFailure(call, throwable);
            showLoadFailed(true);
            refreshLayout.setRefreshing(false);
        }
    }

    private class CouponIntroduceCallback extends BaseResponseCallback<CouponIntroduceResponse> {
        CouponIntroduceCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            CouponApi couponApi = RetrofitFactory.createService(CouponApi.class);
            Call<CouponIntroduceResponse> call = couponApi.getCouponIntroduce(params);
            call.enqueue(this);
        }

        @Override
        protected void onSuccess(Call<CouponIntroduceResponse> call, @NonNull CouponIntroduceResponse response) {
            // Hides the loading bar; the description text comes from the result's get_method
            // field.
            loadingProgressBar.setVisibility(View.GONE);
            String desc = response.getResult().getGet_method();
            couponDescView.setText(desc);
        }

        @Override
        public void onFailure(Call<CouponIntroduceResponse> call, Throwable throwable) {
            // Same timeout retry as the list callback. Any other failure goes only to the base
            // handler, so the description text keeps whatever it held before.
            if ((throwable instanceof SocketTimeoutException)
                    && (retryCount > 0)) {
                retryCount--;
                onFinish();
                return;
            }

            super.onFailure(call, throwable);
        }
    }

    @Override
    protected void getIntentData() {
        // Null when the extra is absent, which TextUtils.isEmpty treats as browse mode.
        couponFilter = getIntent().getStringExtra("INTENT_COUPON_FILTER");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_coupon_list;
    }

}
