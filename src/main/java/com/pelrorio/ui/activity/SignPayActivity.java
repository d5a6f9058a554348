/*
 * Runs the checkout screen for a sign design order, in one of three modes set by intent extras: a
 * normal order, adding a video to an existing order (appendVideo), or paying for a modification
 * (modifying). getIntentData reads the ids and mode flags, loadData shapes the views for the mode
 * and fires SignDetailRequest, and its success fills the price fields and display. Later the video
 * and insure checkboxes and a chosen coupon each send a PriceRequest whose answer replaces
 * resultPrice. startPayment checks the inputs, then pays either through LoginManager or through
 * ChargeRequest and a separate payment activity. The shared paying flag stops repeat taps until a
 * success or failure path clears it.
 */
package com.pelrorio.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.login.LoginManager;
import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.PayApi;
import app.network.api.SignApi;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.pelrorio.constant.AppConstants;
import com.pelrorio.model.ChargeResponse;
import com.pelrorio.model.PriceResponse;
import com.pelrorio.model.SignDetailResponse;
import com.pelrorio.model.UserCouponListResponse;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.PlatformSdk;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * 用户支付页
 */
public class SignPayActivity extends BaseActivity implements
        DialogInterface.OnClickListener {

    private static final String TAG = "SignPayActivity";

    /**
     * Request codes for the child activities; onActivityResult uses them to route each returned
     * result to its handler.
     */
    private static final int REQUEST_PAY_RESULT = 1;
    private static final int REQUEST_PAY_METHOD = 2;
    private static final int REQUEST_ENGLISH_NAME = 3;
    private static final int REQUEST_LOGIN = 4;
    private static final int REQUEST_COUPON = 5;

    /**
     * Bound by ButterKnife rather than findViewById; loadData hides this insure row, and the
     * result container below, in modify mode.
     */
    @BindView(R.id.ll_insure_container)
    View insureContainerView;

    @BindView(R.id.ll_request_container)
    View requestContainerView;

    @BindView(R.id.ll_product_item_container)
    View resultContainerView;

    /**
     * Kept GONE until SignDetailRequest succeeds, so no prices show before the detail has loaded.
     */
    private View contentContainer;

    private SimpleDraweeView signImage;
    private Button retryButton;

    private TextView priceText;
    private TextView resultPriceText;
    private TextView preferentialPriceText;
    private TextView couponDescText;
    private CheckBox videoCheckBox;
    private TextView videoPriceText;
    private View payButtonView;
    private View payMethodContainer;
    private TextView payMethodText;
    private View englishNameContainer;
    private View couponContainer;

    /**
     * Sent as the pay channel in buildPayParams; it stays "alipay" until PayMethodListActivity
     * returns "wx".
     */
    private String payMethod = "alipay";
    /**
     * Stays 0 until a coupon is picked; it is then sent with both price requests and charge
     * requests.
     */
    private int couponId;
    private EditText nameInput;
    private EditText requirementInput;
    private TextView productNameText;
    private TextView productOwnerText;
    private TextView delayTimeText;

    /**
     * Set once a payment is dispatched; while true, taps on the pay button are ignored. It is
     * cleared by the failure paths and by PayCallback.onSuccess.
     */
    private boolean paying;

    private View loadStateContainer;

    private View loadFailedContainer;
    private CircleProgressBar loadingBar;

    private int expertSignId;
    /**
     * Mirrors the video checkbox, "2" when checked and "1" when not; it starts at "2" because
     * initViews checks the box.
     */
    private String insureFlag = "2";
    private int designPrice;
    private int videoPrice;
    /**
     * Pattern and message from the sign detail; startPayment tests the entered name against
     * regularPattern and shows regularDesc as a toast when it fails.
     */
    private String regularPattern;
    private String regularDesc;
    /**
     * Follows the cb_insure checkbox; it decides whether the detail price adds the insure price
     * and is also sent as the "insure" parameter.
     */
    private boolean insure = true;
    private String userName;
    private String requirement;
    /**
     * Amount shown as the total. SignDetailRequest computes it first, and any later PriceRequest
     * overwrites it with the server price.
     */
    private int resultPrice;
    /**
     * Design plus video, minus the preferential amount, plus the insure price when insure is on.
     */
    private int totalPrice;
    private int preferentialPrice;
    /**
     * Mode flags read from the intent; appendVideo locks the name and shows only the video price,
     * while modifying shows the modify price and locks the inputs.
     */
    private boolean appendVideo;
    private int userSignId;
    private boolean modifying;
    /**
     * Prefilled text shown in the locked requirement field in modify mode. In append mode it is
     * sent as "addition_content", with null replaced by "".
     */
    private String additionContent = "";

    /**
     * Finds the views and wires their listeners, and builds the load-state views last. loadData
     * and the request callbacks use these fields, so they must be set up first.
     */
    @Override
    protected void initViews() {

        contentContainer = findViewById(R.id.ll_content);
        contentContainer.setVisibility(View.GONE);

        nameInput = (EditText) findViewById(R.id.et_name);
        requirementInput = (EditText) findViewById(R.id.et_requirement);
        signImage = (SimpleDraweeView) findViewById(R.id.sdv_sign);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        productOwnerText = (TextView) findViewById(R.id.tv_product_owner);
        priceText = (TextView) findViewById(R.id.tv_price);
        delayTimeText = (TextView) findViewById(R.id.tv_delay_time_desc);
        payButtonView = findViewById(R.id.tv_pay);
        videoCheckBox = (CheckBox) findViewById(R.id.img_video_indicator);
        payMethodContainer = findViewById(R.id.rl_select_method_container);
        payMethodText = (TextView) findViewById(R.id.tv_pay_method);
        resultPriceText = (TextView) findViewById(R.id.tv_result_price);
        preferentialPriceText = (TextView) findViewById(R.id.tv_preferential_price);
        // When LoginManager reports QQ installed, the method picker is hidden, because
        // startPayment then sends payment through LoginManager and ignores payMethod.
        payMethodContainer.setVisibility(LoginManager.getInstance().isQqInstalled(context) ?
                View.GONE : View.VISIBLE);
        setClickListeners(payButtonView, payMethodContainer);
        // The box is checked before its listener is attached, so this first check does not fire a
        // PriceRequest.
        videoCheckBox.setChecked(true);
        videoCheckBox.setOnCheckedChangeListener(this::onVideoGuideChanged);

        videoPriceText = (TextView) findViewById(R.id.tv_video_price);

        englishNameContainer = findViewById(R.id.tv_red_select_english_name);

        couponContainer = findViewById(R.id.rl_select_coupon_container);
        couponDescText = (TextView) findViewById(R.id.tv_coupon_desc);
        setClickListeners(couponContainer);
        setClickListeners(englishNameContainer);
        // Must run before any request can finish, since showContent, showLoading and
        // showLoadFailed use the views it assigns.
        initLoadState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_pay;
    }

    @Override
    protected void initTitleBar() {
        final TextView titleText = findViewById(R.id.tv_left_title);
        titleText.setText("支付");
        final View publishView = findViewById(R.id.iv_right);
        publishView.setVisibility(View.GONE);
        final View backButton = findViewById(R.id.iv_left);
        setClickListeners(backButton);
    }

    /**
     * 显示内容
     */
    protected void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
        loadFailedContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Swaps the content for the failure panel with its retry button. Only visibility changes.
     */
    protected void showLoadFailed(String failedMsg) {
        contentContainer.setVisibility(View.GONE);
        loadFailedContainer.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Hides the content and failure panel and shows the progress bar; used before each sign detail
     * load.
     */
    protected void showLoading() {
        contentContainer.setVisibility(View.GONE);
        loadFailedContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any result other than RESULT_OK is dropped here, including a pay result, so handlePayResult
     * only sees OK returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PAY_RESULT:
                handlePayResult(data);
                break;
            case REQUEST_PAY_METHOD:
                handlePayMethodResult(data);
                break;
            case REQUEST_ENGLISH_NAME:
                handleEnglishNameResult(data);
                break;
            // After a successful login, startPayment runs again from the start, so every check on
            // the name is repeated.
            case REQUEST_LOGIN:
                startPayment();
                break;
            case REQUEST_COUPON:
                handleCouponResult(data);
                break;
        }
    }

    /**
     * Handles view clicks; the DialogInterface overload below handles the retry dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_method_container:
                final Intent intent = new Intent(context, PayMethodListActivity.class);
                intent.putExtra("INTENT_PAY_METHOD", payMethod);
                ActivityUtils.startActivityForResultWithAnim(activity, intent, REQUEST_PAY_METHOD);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.PayMethod);
                break;
            case R.id.tv_pay:
                // Blocks a second payment while one is in progress.
                if (!paying) {
                    final HashMap<String, String> map = new HashMap<>();
                    final String productName = productNameText.getText().toString();
                    map.put("name", productName);
                    map.put("method", payMethod);
                    UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Pay, map);
                    startPayment();
                }
                break;
            case R.id.tv_red_select_english_name:
                startActivityClassForResult(EnglishNameListActivity.class, REQUEST_ENGLISH_NAME);
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickSelectEnNameEntry);
                break;
            case R.id.iv_left:
                finish();
                break;
            // Reloads the detail with the same expertSignId as loadData.
            case R.id.btn_retry:
                showLoading();
                Map<String, Object> map = RequestParams.getSignDetailParams(context, expertSignId);
                new SignDetailRequest(context, map).onFinish();
                break;
            case R.id.rl_select_coupon_container:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ExpertSignPayCouponEntry);
                // Hands openCouponList to SessionUtils.requireLogin instead of opening the list at
                // once.
                SessionUtils.requireLogin(activity, this::openCouponList);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Loads the sign detail and computes the prices shown on screen; it is started from loadData
     * and from the retry button.
     */
    private class SignDetailRequest extends BaseResponseCallback<SignDetailResponse> {

        SignDetailRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class).getExpertSignDetails(params).enqueue(this);
        }

        /**
         * Prices come from the detail, and resultPrice depends on the mode and the video checkbox.
         * In modify mode the two price texts are then overwritten with "已设计" and the modify price.
         */
        @Override
        protected void onSuccess(Call<SignDetailResponse> call, @NonNull SignDetailResponse response) {
            showContent();
            SignDetailResponse.ResultEntity result = response.getResult();
            signImage.setImageURI(Uri.parse(result.getImage_url()));
            productNameText.setText(result.getSign_name());
            regularPattern = result.getRegular();
            regularDesc = result.getRegular_desc();
            designPrice = result.getDesign_price();
            videoPrice = result.getVideo_price();
            preferentialPrice = result.getPreferential();
            // Hidden when there is no discount or in append mode, where only the video is charged.
            if (preferentialPrice == 0 || appendVideo) {
                preferentialPriceText.setVisibility(View.GONE);
            } else {
                preferentialPriceText.setVisibility(View.VISIBLE);
                preferentialPriceText.setText(StringUtils.concat("(优惠",
                        StringUtils.formatMoney(preferentialPrice), "￥)"));
            }
            // Example: design 100, video 50, preferential 20 and insure price 10 with insure on
            // give 100 + 50 - 20 + 10 = 140.
            totalPrice = designPrice + videoPrice - preferentialPrice;
            int insurePrice = 0;
            if (insure) {
                insurePrice = result.getInsure_price();
                totalPrice += insurePrice;
            }
            // With the numbers above, a checked video box gives 140, an unchecked one 100, and
            // append mode gives the video price alone, 50.
            if (!appendVideo) {
                resultPrice = videoCheckBox.isChecked() ? totalPrice : designPrice;
            } else {
                resultPrice = videoPrice;
            }

            String designPriceString = StringUtils.concat("￥",
                    StringUtils.formatMoney(designPrice));
            String resultPriceString = StringUtils.concat("￥",
                    StringUtils.formatMoney(resultPrice));
            String videoPriceString = StringUtils.concat("(视频￥", StringUtils.formatMoney(videoPrice), ")");
            videoPriceText.setText(videoPriceString);
            // In append mode the design is already bought, so the name is locked and the price
            // line reads "已设计".
            if (!appendVideo) {
                priceText.setText(designPriceString);
                nameInput.setEnabled(true);
                nameInput.setBackgroundResource(R.drawable.frame_gray);
            } else {
                priceText.setText("已设计");
                nameInput.setEnabled(false);
                nameInput.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            resultPriceText.setText(resultPriceString);
            productOwnerText.setText(result.getDesigner_identity());
            final SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("MM月dd日HH:mm", Locale.CHINA);
            // The deadline timestamp is taken as seconds and multiplied by 1000L, in long
            // arithmetic, to get the milliseconds that Date expects.
            String deadline =
                    simpleDateFormat.format(new Date(result.getDeadline_time_stamp() * 1000L));
            delayTimeText.setText(getString(R.string.complete_before_deadline, deadline));

            // Runs last, so the modify price replaces the text set above; the resultPrice field
            // itself is left unchanged.
            if(modifying){
                priceText.setText("已设计");
                resultPriceText.setText(getString(R.string.price_string,
                        StringUtils.formatMoney(result.getModify_price())));
            }
        }

        /**
         * On a socket timeout the same call is sent again while retryCount, inherited from
         * BaseResponseCallback, is above zero. Any other error, or running out of retries, ends on
         * the failure panel.
         */
        @Override
        public void onFailure(Call<SignDetailResponse> call, Throwable throwable) {
            if (throwable instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    --retryCount;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, throwable);
            showLoadFailed(throwable.getLocalizedMessage());
        }
    }


    /**
     * Parses the chosen coupon from its JSON extra with Gson and stores its id, then asks the
     * server for a new price with that coupon. An empty extra leaves the coupon unchanged.
     */
    private void handleCouponResult(Intent data) {
        if (data != null) {
            final String couponData =
                    data.getStringExtra("INTENT_COUPON_RESULT");
            if (TextUtils.isEmpty(couponData)) {
                return;
            }
            UserCouponListResponse.ResultBean couponBean = new Gson().fromJson(couponData,
                    UserCouponListResponse.ResultBean.class);
            couponId = couponBean.getId();

            String couponDesc = StringUtils.concat("优惠¥",
                    StringUtils.formatMoney(couponBean.getType().getAmount()));
            couponDescText.setText(couponDesc);
            // Builds the same parameters as the checkbox handlers, so the new price accounts for
            // the coupon, the video choice and insure together.
            Map<String, Object> params = RequestParams.getPriceParams(context, expertSignId, couponId,
                    insureFlag);
            params.put("insure", insure);
            new PriceRequest(context, params).onFinish();
        }
    }

    /**
     * Only "alipay" and "wx" are recognised; any other non-empty value falls back to "alipay". An
     * empty or missing extra leaves the current method in place.
     */
    private void handlePayMethodResult(Intent data) {
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("INTENT_PAY_METHOD"))) {
            final String method =
                    data.getStringExtra("INTENT_PAY_METHOD");
            switch (method) {
                case "alipay":
                    payMethod = "alipay";
                    payMethodText.setText("支付宝");
                    break;
                case "wx":
                    payMethod = "wx";
                    payMethodText.setText("微信支付");
                    break;
                // Falls back to "alipay".
                default:
                    payMethod = "alipay";
                    payMethodText.setText("支付宝");
                    break;
            }
        }
    }

    /**
     * Reads the "pay_result" string returned by the payment activity. On "success" it closes this
     * screen and opens MainActivity; every other value clears paying and shows a dialog whose
     * buttons are handled by onClick(DialogInterface, int).
     */
    private void handlePayResult(Intent data) {
        final String result = data.getStringExtra("pay_result");
        final HashMap<String, String> map = new HashMap<>();
        final String productName = productNameText.getText().toString();
        map.put("name", productName);
        map.put("method", payMethod);
        // "invalid" and unknown values show the same pay-failed dialog and log the same PayInvalid
        // event.
        switch (result) {
            case "success":
                finish();
                final Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("INTENT_FROM_PAY_SUCCESS", true);
                startActivityWithAnim(intent);
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PaySuccess, map);
                break;
            case "fail":
                paying = false;
                DialogUtils.showMessageDialog(context, R.string.pay_failed, this);
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PayFailed, map);
                break;
            case "cancel":
                paying = false;
                DialogUtils.showMessageDialog(context, R.string.pay_cancel, this);
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PayCancel, map);
                break;
            case "invalid":
                paying = false;
                DialogUtils.showMessageDialog(context, R.string.pay_failed, this);
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PayInvalid, map);
                break;
            default:
                paying = false;
                DialogUtils.showMessageDialog(context, R.string.pay_failed, this);
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PayInvalid, map);
                break;
        }
    }

    /**
     * Copies the chosen English name into the name field. The name is checked only when
     * startPayment runs.
     */
    private void handleEnglishNameResult(Intent data) {
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("SELECT_EN_NAME"))) {
            final String name = data.getStringExtra("SELECT_EN_NAME");
            nameInput.setText(name);
        }
    }

    /**
     * Reads the inputs into userName and requirement, which buildPayParams sends later, then runs
     * the checks in order: name not empty, English only for the special sign id, matches the
     * detail's pattern, and logged in. If QQ is reported missing and no method is set, a toast
     * asks for a method. Otherwise it pays through LoginManager or submitCharge. Each failed check
     * shows a message and leaves paying false.
     */
    private void startPayment() {
        userName = nameInput.getText().toString().trim();
        requirement = requirementInput.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            DialogUtils.showShortToast(context, R.string.tip_empty_name);
        } else if (expertSignId == 18 && !StringUtils.isEnglishName(userName)) {
            DialogUtils.showShortToast(context, R.string.input_english_name);
        } else if (!StringUtils.matchesRegular(userName, regularPattern)) {
            DialogUtils.showShortToastMessage(context, regularDesc);
        } else if (!SessionUtils.isLoggedIn(context)) {
            startActivityClassForResult(AccreditLoginActivity.class, REQUEST_LOGIN);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickDesignToRegister);
        } else if (!LoginManager.getInstance().isQqInstalled(context)
                && TextUtils.isEmpty(payMethod)) {
            DialogUtils.showShortToast(context, R.string.select_at_least_one_pay_method);
        } else if (LoginManager.getInstance().isQqInstalled(context)) {
            if (modifying) {
                LoginManager.getInstance().queryPayment(activity,
                        new PayCallback(), buildPayParams());
            } else {
                LoginManager.getInstance().createOrder(activity, new PayCallback(), appendVideo, buildPayParams());
            }
            paying = true;
        } else {
            // Otherwise a server charge is requested, and the payment activity's result returns
            // through REQUEST_PAY_RESULT.
            submitCharge();
            paying = true;
        }
    }

    /**
     * Picks the charge endpoint by mode, with append mode checked before modify mode, so an intent
     * setting both flags is charged as an append.
     */
    private void submitCharge() {
        final Map<String, Object> params = buildPayParams();
        if (appendVideo) {
            new ChargeRequest(context, params, ChargeRequest.TYPE_APPEND_VIDEO).onFinish();
        } else if (modifying) {
            new ChargeRequest(context, params, ChargeRequest.TYPE_MODIFY).onFinish();
        } else {
            new ChargeRequest(context, params, ChargeRequest.TYPE_NORMAL).onFinish();
        }
    }

    /**
     * 构建参数
     *
     * @return 参数
     */
    private Map<String, Object> buildPayParams() {
        Map<String, Object> params;
        // Append orders are keyed by userSignId and need no name or coupon. Normal and modify
        // orders send the sign id, name, requirement, insureFlag and couponId.
        if (appendVideo) {
            params = RequestParams.getAppendVideoParams(context, payMethod, requirement, userSignId);
            params.put("insure",insure);
            params.put("user_sign_id", userSignId);
            params.put("addition_content", additionContent == null ? "" : additionContent);
        } else {
            params = RequestParams.getChargeParams(context, payMethod, expertSignId, userName,
                    requirement, insureFlag, couponId);
            params.put("insure", insure);
            params.put("user_sign_id", userSignId);
        }
        return params;
    }

    /**
     * Maps the checkbox to insureFlag and asks the server for a new price, then logs the new flag.
     */
    private void onVideoGuideChanged(CompoundButton buttonView, boolean isChecked) {
        insureFlag = isChecked ?
                "2" :
                "1";
        Map<String, Object> params = RequestParams.getPriceParams(context, expertSignId, couponId,
                insureFlag);
        params.put("insure", insure);
        new PriceRequest(context, params).onFinish();
        HashMap<String, Object> map = new HashMap<>();
        map.put("isChecked", insureFlag);
        UmengUtils.logClickWithObjectMap(context,
                TAG, UmengUtils.EventEnum.VideoGuide, map);
    }

    /**
     * Bound by ButterKnife to cb_insure. It updates insure and asks the server for a new price
     * with the current coupon and video flag.
     */
    @OnCheckedChanged(R.id.cb_insure)
    void onInsure(CompoundButton buttonView, boolean isChecked) {
        insure = isChecked;
        Map<String, Object> params = RequestParams.getPriceParams(context, expertSignId, couponId,
                insureFlag);
        params.put("insure", insure);
        new PriceRequest(context, params).onFinish();
        HashMap<String, Object> map = new HashMap<>();
        map.put("isChecked", insure);
        UmengUtils.logClickWithObjectMap(context,
                TAG, UmengUtils.EventEnum.Insure, map);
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

    /**
     * Relies on initViews having assigned the views. It adjusts hints and visibility for the sign
     * id and mode, then shows the spinner and starts the detail request.
     */
    @Override
    protected void loadData() {
        if (expertSignId == 18 || expertSignId == 19) {
            nameInput.setHint(R.string.input_english_name);
            englishNameContainer.setVisibility(View.VISIBLE);
        } else {
            nameInput.setHint(R.string.input_name);
            englishNameContainer.setVisibility(View.GONE);
        }

        // Prefills the name passed in the intent; a null extra gives an empty field.
        nameInput.setText(userName);
        if(appendVideo){
            englishNameContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_design_option_tip).setVisibility(appendVideo ? View.GONE : View.VISIBLE);
        findViewById(R.id.cb_design).setVisibility(appendVideo ? View.GONE : View.VISIBLE);
        // In append mode the video is the item being bought, so its checkbox cannot be changed,
        // and coupons and design options are hidden.
        videoCheckBox.setEnabled(!appendVideo);
        if (appendVideo) {
            couponContainer.setVisibility(View.GONE);
        }
        // Modify mode locks both inputs and shows the passed text in the requirement field.
        if(modifying){
            resultContainerView.setVisibility(View.GONE);
            insureContainerView.setVisibility(View.GONE);
            nameInput.setEnabled(false);

            requirementInput.setText(additionContent);
            requirementInput.setEnabled(false);

        }

        showLoading();
        Map<String, Object> params = RequestParams.getSignDetailParams(context, expertSignId);
        new SignDetailRequest(context, params).onFinish();
    }

    /**
     * Missing extras default to 0 for ids and false for the mode flags; the name and addition
     * content become null.
     */
    @Override
    protected void getIntentData() {
        expertSignId = getIntent().getIntExtra("INTENT_EXPERT_SIGN_ID", 0);
        userName = getIntent().getStringExtra("intent_name");
        appendVideo = getIntent().getBooleanExtra("intent_is_append_video", false);
        userSignId = getIntent().getIntExtra("user_sign_id", 0);
        modifying = getIntent().getBooleanExtra("INTENT_IS_MODIFY",false);
        additionContent = getIntent().getStringExtra("INTENT_Content");
    }

    /**
     * Finds the loading and failure views inside the load-state container and sends retry clicks
     * to this activity's onClick, which reloads the detail.
     */
    protected void initLoadState() {
        loadStateContainer = findViewById(R.id.load_state_container);
        loadFailedContainer =
                loadStateContainer.findViewById(R.id.ll_load_failed_container);
        retryButton = loadStateContainer.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        loadingBar =
                loadStateContainer.findViewById(R.id.loading_progressbar);
        loadingBar.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Opens the coupon list filtered to the spend method for expert signs; the chosen coupon
     * returns through REQUEST_COUPON.
     */
    private void openCouponList() {
        final Intent intent = new Intent(context, UserCouponListActivity.class);
        intent.putExtra("INTENT_COUPON_FILTER",
                AppConstants.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN.getSpendMethod());
        ActivityUtils.startActivityForResultWithAnim(this, intent, REQUEST_COUPON);
    }

    /**
     * Buttons of the pay-failed and pay-cancel dialogs: positive runs startPayment again with the
     * current inputs, negative only logs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> pairs = new HashMap<>();
        String name = productNameText.getText().toString();
        pairs.put("name", name);
        pairs.put("method", payMethod);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayAgain,
                        pairs);
                startPayment();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayAgainCancel, pairs);
                break;
        }
    }

    /**
     * Receives the outcome of payments started through LoginManager and mirrors handlePayResult:
     * success goes to MainActivity, and errors clear paying and show the retry dialog.
     */
    private class PayCallback implements  PlatformSdk.ResultListener {

        @Override
        public void onSuccess() {
            finish();
            final Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("INTENT_FROM_PAY_SUCCESS", true);
            startActivityWithAnim(intent);
            HashMap<String, String> map = new HashMap<>();
            final String productName = productNameText.getText().toString();
            map.put("name", productName);
            map.put("method", payMethod);
            UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PaySuccess, map);
            paying = false;
        }

        @Override
        public void onError(int billType) {
            paying = false;
            HashMap<String, String> map = new HashMap<>();
            final String productName = productNameText.getText().toString();
            map.put("name", productName);
            map.put("method", payMethod);
            DialogUtils.showMessageDialog(context, R.string.pay_failed, SignPayActivity.this);
            UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PayFailed, map);
        }

    }

    /**
     * Asks the server for the final price after a coupon or checkbox change and shows it in place
     * of the locally computed total.
     */
    private class PriceRequest extends BaseResponseCallback<PriceResponse> {

        PriceRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(PayApi.class).getPrice(params).enqueue(this);
        }

        /**
         * The price is cast to int, which drops any fraction, for example 139.9 becomes 139.
         */
        @Override
        protected void onSuccess(Call<PriceResponse> call,
                                 @NonNull PriceResponse priceResponse) {
            double price = priceResponse.getResult().getPrice();
            boolean isChecked = videoCheckBox.isChecked();
            resultPrice = (int) price;
            resultPriceText.setText(getString(R.string.price_string,
                    StringUtils.formatMoney(resultPrice)));
            // The discount note is shown only while video is chosen and a discount exists.
            // Otherwise it is INVISIBLE, which keeps its space, unlike the GONE used by the detail
            // request.
            if (isChecked && preferentialPrice != 0) {
                preferentialPriceText.setVisibility(View.VISIBLE);
            } else {
                preferentialPriceText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Retries socket timeouts while retryCount is above zero, otherwise shows the error as a
         * toast. resultPrice keeps its previous value.
         */
        @Override
        public void onFailure(Call<PriceResponse> call, Throwable throwable) {
            if (throwable instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    --retryCount;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, throwable);
            DialogUtils.showShortToastMessage(context, throwable.getLocalizedMessage());
        }
    }

    /**
     * Creates a server charge with the longer MAX_TIMEOUT service, calling one of three endpoints
     * by type.
     */
    private class ChargeRequest extends BaseResponseCallback<ChargeResponse> {
        private static final int TYPE_NORMAL = 1;
        private static final int TYPE_APPEND_VIDEO = 2;
        private static final int TYPE_MODIFY = 3;

        private final int type;

        ChargeRequest(Context context, Map<String, Object> params, int type) {
            super(context, params);
            this.type = type;
            // Setting retryCount to -100 makes the retryCount > 0 check in onFailure fail, so a
            // timed-out charge is never sent again.
            retryCount = -100;
        }

        @Override
        protected void onFinish() {
            switch (type){
                case ChargeRequest.TYPE_NORMAL:
                    RetrofitFactory.createService(PayApi.class, RetrofitFactory.MAX_TIMEOUT).
                            createCharge(params).enqueue(this);
                    break;
                case ChargeRequest.TYPE_MODIFY:
                    RetrofitFactory.createService(PayApi.class, RetrofitFactory.MAX_TIMEOUT).
                            createModifyCountCharge(params).enqueue(this);
                    break;
                case ChargeRequest.TYPE_APPEND_VIDEO:
                    RetrofitFactory.createService(PayApi.class, RetrofitFactory.MAX_TIMEOUT).
                            createAdditionVideoChargeAlt(params).enqueue(this);
                    break;
            }
        }

        /**
         * Serialises the returned charge to JSON and starts the app's own
         * ".wxapi.WXPayEntryActivity" component with it. The outcome comes back to handlePayResult
         * through REQUEST_PAY_RESULT.
         */
        @Override
        protected void onSuccess(Call<ChargeResponse> call,
                                 @NonNull ChargeResponse chargeResponse) {
            Intent payIntent = new Intent();
            final String packageName = getPackageName();
            ComponentName componentName =
                    new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            payIntent.setComponent(componentName);
            String billString = new Gson().toJson(chargeResponse.getResult().getCharge());
            payIntent.putExtra(
                    "com.pingplusplus.android.PaymentActivity.CHARGE", billString);
            startActivityForResult(payIntent, REQUEST_PAY_RESULT);
        }

        /**
         * Any failure shows the message and clears paying, so the pay button works again.
         */
        @Override
        public void onFailure(Call<ChargeResponse> call, Throwable throwable) {
            if (throwable instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    --retryCount;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, throwable);
            DialogUtils.showShortToastMessage(context, throwable.getMessage());
            paying = false;
        }
    }
}
