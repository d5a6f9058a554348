/*
 * Runs a screen for ordering a custom signature: it loads options from the server, shows a
 * spinner, a failure view or the form, and asks for a new price whenever the package, modify count
 * or coupon changes. OptionsRequest fills the shared fields (packages, selectedPackage,
 * modifyTimes, designerId, payMethodId, name pattern), and every PriceRequest and order reads
 * them. submitOrder validates the form, then pays either through LoginManager.payCustomSign with
 * PaymentResultHandler or by creating a charge with ChargeRequest and starting a payment activity
 * whose result returns through onActivityResult. The paying flag and loadingDialog span that
 * submit-to-result window. loadData relies on views assigned in initViews, so initViews must run
 * first.
 */
package com.pelrorio.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.login.LoginManager;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CustomSignApi;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.pelrorio.constant.AppConstants;
import com.pelrorio.model.ChargeResponse;
import com.pelrorio.model.CustomSignOptionsResponse;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.model.PriceResponse;
import com.pelrorio.model.UserCouponListResponse;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;
import com.pelrorio.ui.adapter.ItemViewHolder;
import com.pelrorio.ui.dialog.ProgressDialog;
import com.pelrorio.ui.widget.SegmentControl;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.PlatformSdk;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Besides handling view clicks, it is the DialogInterface listener passed to the pay-cancel and
 * pay-failed dialogs, so their buttons reach onClick(DialogInterface, int).
 */
public class CustomSignCommitActivity extends BaseActivity implements DialogInterface.OnClickListener {
    /**
     * Request codes passed to the started activities; onActivityResult switches on them to tell
     * login, coupon, pay-method and payment results apart.
     */
    private final static int REQUEST_PAY = 1;
    private final static int REQUEST_PAY_METHOD = 2;
    private final static int REQUEST_LOGIN = 3;
    private final static int REQUEST_COUPON = 4;

    private EditText nameEdit;
    private EditText requirementEdit;
    private RecyclerView mealsRecycler;
    private SegmentControl modifyTimeSegment;
    private TextView priceText;
    private TextView designerNameText;
    private TextView designerHonorText;
    /**
     * The adapter is built with this list, but OptionsRequest replaces the reference, so the new
     * list is handed over with mealAdapter.setData.
     */
    private List<CustomSignOptionsResponse.ResultBean.PackageBean> packages = new ArrayList<>();
    /**
     * Null until options load; afterwards it picks the highlighted tile and supplies script and
     * video counts to price and charge requests.
     */
    private CustomSignOptionsResponse.ResultBean.PackageBean selectedPackage;
    /**
     * Placeholder bounds until applyOptions copies the server's minimum and maximum.
     */
    private int minModifyTimes = 1;
    private int maxModifyTimes = 2;
    /**
     * Stays 1 unless the options response carries at least one designer.
     */
    private int designerId = 1;
    /**
     * Both stay 0 until the user picks a pay method or coupon; every price and charge request
     * includes them.
     */
    private int payMethodId;
    private int couponId;
    private List<PayMethodBean> payMethods = new ArrayList<>();
    private TextView payMethodText;
    private TextView couponText;
    private View payMethodContainer;
    private View payButton;
    private View couponContainer;
    private View loadFailedView;
    private View loadStateView;
    private View contentContainer;
    /**
     * Holds minModifyTimes plus the chosen segment position; applyOptions overwrites this default
     * with the server's default.
     */
    private int modifyTimes = 2;
    /**
     * Index into payMethods; sent to the pay-method list so it can mark the current choice, and
     * replaced by the index that list returns.
     */
    private int payMethodIndex = 0;
    /**
     * Pattern the trimmed name must match in submitOrder; regularDesc is the message shown when it
     * does not. Both come from the options response.
     */
    private String regular;
    private String regularDesc;
    /**
     * True from a submitted order until a failure, cancel or SDK error resets it; the pay button
     * does nothing while it is set.
     */
    private boolean paying;
    private CircleProgressBar loadingProgress;
    private Button retryButton;
    /**
     * Created only when null and set back to null after dismissal, so repeated submits do not
     * stack dialogs.
     */
    private ProgressDialog loadingDialog;

    private BaseRecyclerAdapter mealAdapter =
            new BaseRecyclerAdapter<>(packages, new BaseRecyclerAdapter.ItemRenderer<CustomSignOptionsResponse.ResultBean.PackageBean>() {
                @Override
                public int getItemLayoutId(int type) {
                    return R.layout.item_custom_meal;
                }

                @Override
                public void bindItem(CustomSignOptionsResponse.ResultBean.PackageBean item, ItemViewHolder holder, int position, int viewType) {
                    // The tile whose id equals selectedPackage's id gets the colored preview and
                    // every other tile the gray one; with nothing selected all are gray.
                    if (selectedPackage != null) {
                        if (selectedPackage.getId() == item.getId()) {
                            holder.setImage(R.id.sdv_meal_item, item.getPreview_image(), 0.88f);
                        } else {
                            holder.setImage(R.id.sdv_meal_item, item.getPreview_image_gray(), 0.88f);
                        }
                    } else {
                        holder.setImage(R.id.sdv_meal_item, item.getPreview_image_gray(), 0.88f);
                    }

                    holder.setText(R.id.tv_meal_name, item.getName());
                    // The bound position is kept as the view's tag so the click handler reads it
                    // at click time; the size check below skips a tag left over after the list
                    // shrank.
                    holder.getItemView().setTag(position);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = (int) view.getTag();
                            if (position < packages.size()) {
                                CustomSignOptionsResponse.ResultBean.PackageBean selected = packages.get(position);
                                // Tapping the package that is already selected returns early, so
                                // no repricing or analytics event happens.
                                if (selected.getId() == selectedPackage.getId()) {
                                    return;
                                }
                                selectedPackage = selected;
                                // Rebinds every tile so the old choice turns gray and the new one
                                // turns colored.
                                mealAdapter.notifyDataSetChanged();
                                int scriptCount = selectedPackage.getScript_count();
                                int videoCount = selectedPackage.getSatisfied_video_count();
                                // The price is asked for with the new package's counts together
                                // with the current modify count, designer, pay method and coupon;
                                // onFinish only enqueues the call, and priceText updates when
                                // PriceRequest.onSuccess runs.
                                Map<String, Object> params = RequestParams.buildPriceParams(context, scriptCount, modifyTimes, videoCount, designerId, payMethodId, couponId);
                                new PriceRequest(context, params).onFinish();
                                Map<String, String> umengParams = new HashMap<>();
                                umengParams.put("meal_id", String.valueOf(selectedPackage.getId()));
                                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickCustomSignMealSelect, umengParams);
                            }
                        }
                    });
                }
            });

    @Override
    protected void initViews() {
        contentContainer = findViewById(R.id.ll_content);

        nameEdit = (EditText) findViewById(R.id.et_name);
        requirementEdit = (EditText) findViewById(R.id.et_requirement);

        mealsRecycler = (RecyclerView) findViewById(R.id.rcv_meals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mealsRecycler.setLayoutManager(layoutManager);
        mealsRecycler.setAdapter(mealAdapter);

        // The segment is wired before any options exist; applyOptions later supplies its labels
        // and selected index.
        initModifyTimeSegment();
        priceText = (TextView) findViewById(R.id.tv_result_price);

        designerNameText = (TextView) findViewById(R.id.designer_name);
        designerHonorText = (TextView) findViewById(R.id.designer_honor);

        payMethodContainer = findViewById(R.id.rl_select_method_container);
        // When isHuaweiPay is true the pay-method picker is hidden, and submitOrder takes the
        // LoginManager.payCustomSign branch instead of creating a charge.
        boolean huaweiPay = LoginManager.getInstance().isHuaweiPay(context);
        payMethodContainer.setVisibility(huaweiPay ? View.GONE : View.VISIBLE);
        payMethodText = (TextView) findViewById(R.id.tv_pay_method);

        couponContainer = findViewById(R.id.rl_select_coupon_container);
        couponText = (TextView) findViewById(R.id.tv_coupon_desc);
        setClickListeners(couponContainer);

        payButton = findViewById(R.id.tv_pay);
        setClickListeners(payButton, payMethodContainer);

        // Assigns loadFailedView, retryButton and loadingProgress, which the three show methods
        // below need.
        initLoadState();
        setClickListeners(findViewById(R.id.rl_designer_container));
    }

    @Override
    protected void loadData() {
       // Also called by the retry button, so a failed load can run again from the spinner state.
       showLoading();
       Map<String, Object> params = RequestParams.buildOptionsParams(context);
       new OptionsRequest(context, params).onFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_commit;
    }

    /**
     * Each of the three state methods shows exactly one of content, failure view or spinner and
     * hides the other two.
     */
    protected void showLoading() {
        contentContainer.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    protected void showLoadFailed(String msg) {
        contentContainer.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    protected void initLoadState() {
        loadStateView = findViewById(R.id.load_state_container);
        loadFailedView = loadStateView.findViewById(R.id.ll_load_failed_container);
        retryButton = loadStateView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        loadingProgress = loadStateView.findViewById(R.id.loading_progressbar);
        // The progress bar cycles through these four platform colors while it spins.
        loadingProgress.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        loadingProgress.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() {
        View leftView = findViewById(R.id.iv_left);
        setClickListeners(leftView);
        TextView textView = (TextView) findViewById(R.id.tv_left_title);
        textView.setText(R.string.title_custom_sign_option);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomSignBack);
                break;
            case R.id.tv_pay:
                // A second tap while an order is in flight is ignored, so only one charge or SDK
                // payment is started per submit.
                if (!paying) {
                    submitOrder();
                    UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Pay);
                }
                break;
            case R.id.rl_select_method_container:
                // The list opens only once pay methods have loaded, but the entry analytics event
                // is logged either way.
                if (payMethods != null && payMethods.size() > 0) {
                    intent = new Intent(context, DynamicPayMethodListActivity.class);
                    intent.putExtra("INTENT_PAY_METHOD_INDEX", payMethodIndex);
                    // The method list travels as Gson JSON; the list screen answers with the
                    // chosen index under INTENT_PAY_METHOD.
                    intent.putExtra("INTENT_PAY_METHOD_LIST_JSON", new Gson().toJson(payMethods));
                    ActivityUtils.startActivityForResultWithAnim(this, intent, REQUEST_PAY_METHOD);
                }
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomPayMethodListEntry);
                break;
            case  R.id.btn_retry:
                loadData();
                break;
            case R.id.rl_designer_container:
                intent = new Intent(context, DesignerIntroActivity.class);
                // Opens the designer introduction page in DesignerIntroActivity, passing the page
                // address as an extra.
                intent.putExtra("INTENT_WEBVIEW_URL", "https://www.vendor.example/designer_info/?download=false&header_footer=false");
                startActivityWithAnim(intent);
                break;
            case R.id.rl_select_coupon_container:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.CustomSignPayCouponEntry);
                // openCouponList is passed as the action for SessionUtils.requireLogin; its result
                // comes back as REQUEST_COUPON.
                SessionUtils.requireLogin(activity, () -> openCouponList());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs so the analytics library can time the screen.
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    private void initModifyTimeSegment() {
        modifyTimeSegment = (SegmentControl) findViewById(R.id.segment_modify_time);
        modifyTimeSegment.setOnSegmentControlClickListener(new SegmentControl.OnSegmentClickListener() {
            @Override
            public void onSegmentClick(int position) {
                // Position is zero-based from the minimum: with a minimum of 1, tapping position 1
                // gives 2 modify times.
                modifyTimes = minModifyTimes + position;

                Map<String, String> umengParams = new HashMap<>();
                umengParams.put("modify_times", String.valueOf(modifyTimes));
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickCustomSignModifyTimesSelect, umengParams);
                // Before options load there is no package, so the tap only records the count and
                // logs the event.
                if (selectedPackage != null) {
                    int scriptCount = selectedPackage.getScript_count();
                    int videoCount = selectedPackage.getSatisfied_video_count();
                    Map<String, Object> params = RequestParams.buildPriceParams(context, scriptCount, modifyTimes, videoCount, designerId, payMethodId, couponId);
                    new PriceRequest(context, params).onFinish();
                }
            }
        });
        // Empty label until applyOptions supplies one label per allowed count.
        modifyTimeSegment.setText("");
    }

    private void applyOptions(CustomSignOptionsResponse.ResultBean.OptionsBean optionsBean) {
        minModifyTimes = optionsBean.getMin_modify_times();
        maxModifyTimes = optionsBean.getMax_modify_times();

        // The range is inclusive: a minimum of 1 and maximum of 3 give count 3 and labels "1",
        // "2", "3".
        int count = maxModifyTimes - minModifyTimes + 1;
        String[] content = new String[count];
        for (int i = 0; i < count; i++) {
            content[i] = StringUtils.concat(minModifyTimes + i);
        }
        modifyTimeSegment.setText(content);
        // The server's default count is the one priced and charged, and its segment is selected:
        // with a minimum of 1, a default of 2 selects index 1.
        modifyTimes = optionsBean.getDefault_modify_times();
        modifyTimeSegment.setCurrentIndex(modifyTimes - minModifyTimes);
    }

    /**
     * Checks run in order and the first failing one shows its message and stops: empty name,
     * pattern mismatch, not logged in, no package, empty requirement. Only a form that passes all
     * five starts a payment.
     */
    private void submitOrder() {
        String name = nameEdit.getText().toString().trim();
        String requirement = requirementEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogUtils.showShortToast(context, R.string.tip_empty_name);
        } else if (!StringUtils.matches(name, regular)) {
            DialogUtils.showShortToastMessage(context, regularDesc);
        } else if (!SessionUtils.isLoggedIn(context)) {
            // The login screen returns as REQUEST_LOGIN, and a successful login calls submitOrder
            // again with the same inputs.
            startActivityClassForResult(AccreditLoginActivity.class, REQUEST_LOGIN);
            overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickDesignToRegister);
        } else if (selectedPackage == null) {
            DialogUtils.showShortToast(context, R.string.tip_input_name);
        } else if (TextUtils.isEmpty(requirement)) {
            DialogUtils.showShortToast(context, R.string.tip_input_requirement);
        } else if (LoginManager.getInstance().isHuaweiPay(context)) {
            // The SDK payment takes the literal method "huawei" instead of payMethodId; its
            // outcome arrives in PaymentResultHandler, not onActivityResult.
            LoginManager.getInstance().payCustomSign(activity, new PaymentResultHandler(), name, requirement, selectedPackage.getScript_count(), selectedPackage.getSatisfied_video_count(), modifyTimes, designerId, "huawei", couponId);
            paying = true;

            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showLoadingDialogWithTitle(context, getString(R.string.tip_get_pay_info));
            }
        } else {
            Map<String, Object> params = RequestParams.buildChargeParams(context, name, requirement, selectedPackage.getScript_count(),
                    selectedPackage.getSatisfied_video_count(), modifyTimes, designerId, payMethodId, couponId);
            // Creating the charge is asynchronous; ChargeRequest.onSuccess launches the payment
            // activity and onFailure clears paying and the dialog.
            new ChargeRequest(context, params).onFinish();
            paying = true;
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showLoadingDialogWithTitle(context, getString(R.string.tip_get_pay_info));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Results other than RESULT_OK are ignored, so backing out of login, coupon or pay-method
        // screens changes nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    submitOrder();
                    break;
                case REQUEST_COUPON:
                    if (data != null) {
                       String json = data.getStringExtra("INTENT_COUPON_RESULT");
                       if (!TextUtils.isEmpty(json)) {
                           // The coupon arrives as JSON; its id goes into later price and charge
                           // requests, the label shows its amount, and the price is requested
                           // again with it.
                           UserCouponListResponse.ResultBean couponInfo = new Gson().fromJson(json, UserCouponListResponse.ResultBean.class);
                           couponId = couponInfo.getId();
                           String desc = StringUtils.concat("优惠¥", StringUtils.formatAmount(couponInfo.getType().getAmount()));
                           couponText.setText(desc);
                           int scriptCount = selectedPackage.getScript_count();
                           int videoCount = selectedPackage.getSatisfied_video_count();
                           Map<String, Object> params = RequestParams.buildPriceParams(context, scriptCount, modifyTimes, videoCount, designerId, payMethodId, couponId);
                           new PriceRequest(context, params).onFinish();
                       }
                    }
                    break;
                case REQUEST_PAY:

                    // The payment activity reports a string; success leaves for the main screen,
                    // and cancel, fail, invalid or any other value clear paying and show a dialog
                    // whose positive button resubmits.
                    String result = data.getExtras().getString("pay_result");
                    Map<String, String> umengParams = new HashMap<>();
                    umengParams.put("name", nameEdit.getText().toString());
                    umengParams.put("method", String.valueOf(payMethodId));
                    if (!TextUtils.isEmpty(result)) {
                        switch (result) {
                            case "success":
                                // This screen is finished before the main screen is started with
                                // the pay-success flag.
                                finish();
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("INTENT_FROM_PAY_SUCCESS", true);
                                startActivityWithAnim(intent);
                                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CustomPaySuccess, umengParams);
                                break;
                            case "cancel":
                                paying = false;
                                DialogUtils.showMessageDialog(context, R.string.pay_cancel, this);
                                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CustomPayCancel, umengParams);
                                break;
                            case "fail":
                                paying = false;
                                DialogUtils.showMessageDialog(context, R.string.pay_failed, this);
                                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CustomPayFailed, umengParams);
                                break;
                            case "invalid":
                                paying = false;
                                DialogUtils.showMessageDialog(context, R.string.pay_failed, this);
                                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CustomPayInvalid, umengParams);
                                break;
                            default:
                                paying = false;
                                DialogUtils.showMessageDialog(context, R.string.pay_failed, this);
                                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CustomPayInvalid, umengParams);
                                break;
                        }
                    } else {
                        // An empty result only logs the invalid event; paying and the dialog are
                        // left as they are.
                        UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.CustomPayInvalid, umengParams);
                    }

                    break;
                case REQUEST_PAY_METHOD:
                    if (data != null) {
                        payMethodIndex = data.getIntExtra("INTENT_PAY_METHOD", 0);
                        // The returned index is used only if it lies inside payMethods, so an
                        // index past the end leaves the current method.
                        if (payMethods != null && payMethods.size() > payMethodIndex) {
                            PayMethodBean payMethod = payMethods.get(payMethodIndex);
                            payMethodId = payMethod.getId();
                            payMethodText.setText(payMethod.getName());
                        }
                    }
                    break;
            }
        }
    }

    private void openCouponList() {
        Intent intent = new Intent(context, UserCouponListActivity.class);
        // The filter asks the coupon list for coupons spendable on custom signatures only.
        intent.putExtra("INTENT_COUPON_FILTER", AppConstants.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod());
        ActivityUtils.startActivityForResultWithAnim(this, intent, REQUEST_COUPON);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> umengParams = new HashMap<>();
        umengParams.put("name", nameEdit.getText().toString());
        umengParams.put("method", String.valueOf(payMethodId));
        // Positive repeats submitOrder with the current form and choices; negative only logs,
        // leaving the user on the form.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayAgain, umengParams);
                submitOrder();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayAgainCancel, umengParams);
                break;
        }
    }

    /**
     * Loads the options; onFinish enqueues the request, and onSuccess fills the shared fields and
     * starts the first price request.
     */
    private class OptionsRequest extends BaseResponseCallback<CustomSignOptionsResponse> {
        OptionsRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(CustomSignApi.class)
                    .getOptions(params)
                    .enqueue(this);
        }

        @Override
        protected void onSuccess(Call<CustomSignOptionsResponse> call, @NonNull CustomSignOptionsResponse response) {
            showContent();
            // Replaces the packages reference; the adapter only sees the new list through setData
            // below.
            packages = response.getResult().getPackageX();
            CustomSignOptionsResponse.ResultBean.OptionsBean options = response.getResult().getOptions();
            applyOptions(options);
            List<CustomSignOptionsResponse.ResultBean.DesignerBean> designer = response.getResult().getDesigner();
            // Only the first designer is used; its id goes into every later price and charge
            // request.
            if (designer != null && designer.size() > 0) {
                CustomSignOptionsResponse.ResultBean.DesignerBean item = designer.get(0);
                if (item != null) {
                    designerId = item.getSign_designer_id();
                    designerNameText.setText(item.getDesigner_name());
                    designerHonorText.setText(StringUtils.concat("----", item.getDesigner_identity()));
                }
            }

            // The first package becomes the default selection, so it renders colored and is priced
            // straight away.
            selectedPackage = packages.get(0);

            payMethods = response.getResult().getPay_method();
            // Runs after payMethods is replaced, using payMethodIndex, which is 0 until the user
            // picks another method.
            applyDefaultPayMethod();

            if (selectedPackage != null) {
                int scriptCount = selectedPackage.getScript_count();
                int videoCount = selectedPackage.getSatisfied_video_count();
                Map<String, Object> priceParams = RequestParams.buildPriceParams(context, scriptCount, modifyTimes, videoCount, designerId, payMethodId, couponId);
                new PriceRequest(context, priceParams).onFinish();
            }
            mealAdapter.setData(packages);
            // The name pattern and its message are set last; submitOrder reads them on the next
            // tap.
            regular = response.getResult().getOptions().getRegular();
            regularDesc = response.getResult().getOptions().getRegular_desc();
        }

        @Override
        public void onFailure(Call<CustomSignOptionsResponse> call, Throwable t) {
            // Timeouts are retried while retryCount is positive, one decrement per retry; other
            // errors, or timeouts after retries run out, go to the base handler and show the
            // failure view.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            showLoadFailed(t.getLocalizedMessage());
        }

        private void applyDefaultPayMethod() {
            if (payMethods != null && payMethods.size() > 0) {
                PayMethodBean payMethod = payMethods.get(payMethodIndex);
                payMethodId = payMethod.getId();
                payMethodText.setText(payMethod.getName());
            }
        }
    }

    /**
     * Creates the order's charge on a service built with RetrofitFactory.MAX_TIMEOUT.
     */
    private class ChargeRequest extends BaseResponseCallback<ChargeResponse> {
        ChargeRequest(Context context, Map<String, Object> params) {
            super(context, params);
            // a negative count means timeouts are never retried
            retryCount = -1000;
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(CustomSignApi.class, RetrofitFactory.MAX_TIMEOUT)
                    .createCharge(params)
                    .enqueue(this);
        }

        @Override
        protected void onSuccess(Call<ChargeResponse> call, @NonNull ChargeResponse response) {
            // dismiss can throw IllegalArgumentException, which is reported instead of crashing;
            // the field is cleared either way so the next submit makes a new dialog.
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context, e);
                }
                loadingDialog = null;
            }
            Intent intent = new Intent();
            String packageName = getPackageName();
            // The charge JSON goes to the WXPayEntryActivity class inside this app's own package,
            // started for result as REQUEST_PAY, so the outcome returns to onActivityResult.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new Gson().toJson(response.getResult().getCharge()));
            startActivityForResult(intent, REQUEST_PAY);
        }

        @Override
        public void onFailure(Call<ChargeResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            // Clearing paying lets the pay button submit again after the error toast.
            paying = false;
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context, e);
                }
                loadingDialog = null;
            }
            DialogUtils.showShortToastMessage(context, t.getLocalizedMessage());
        }
    }

    /**
     * Fetches the price for the current selection; every change of package, modify count or
     * coupon, and the first options load, creates one of these.
     */
    private class PriceRequest extends BaseResponseCallback<PriceResponse> {
        PriceRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(CustomSignApi.class)
                    .getPrice(params)
                    .enqueue(this);
        }

        @Override
        protected void onSuccess(Call<PriceResponse> call, @NonNull PriceResponse response) {
            double price = response.getResult().getPrice();
            // The price is formatted by StringUtils.formatPrice and put into the price_string
            // resource.
            priceText.setText(getString(R.string.price_string, StringUtils.formatPrice(price)));
        }

        @Override
        public void onFailure(Call<PriceResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            // On failure the previous price text stays on screen and only a toast is shown.
            DialogUtils.showShortToast(context, R.string.tip_get_price_failed);
        }
    }

    /**
     * Receives the outcome of LoginManager.payCustomSign started in submitOrder.
     */
    private class PaymentResultHandler implements PlatformSdk.ResultListener {
        @Override
        public void onError(int resultCode) {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context, e);
                }
                loadingDialog = null;
            }
            paying = false;
        }

        @Override
        public void onSuccess() {
            // The completed-payment path: it leaves the screen, opens the main screen with the
            // pay-success flag, and logs a payment success.
            finish();
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("INTENT_FROM_PAY_SUCCESS", true);
            startActivityWithAnim(intent);
            Map<String, String> umengParams = new HashMap<>();
            umengParams.put("name", nameEdit.getText().toString());
            umengParams.put("method", "huawei");
            UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.PaySuccess, umengParams);
            paying = false;
        }
    }
}
