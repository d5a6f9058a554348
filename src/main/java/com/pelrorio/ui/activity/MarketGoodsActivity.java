/*
 * Shows a product's details through MarketGoodsFragment and places an order for it. The fragment
 * reports the chosen model, count, insurance and pay method through onOrderChanged, which updates
 * the total and enables the buy button. Buying first requires login. onLogin then builds the order
 * parameters and either has the server create a charge and opens the payment screen, or hands
 * payment to LoginManager and later queries the charge by id. marketCharge, set from server
 * replies, is shared by the payment-result path and the charge dispatcher; the buy button is
 * turned off when an order is sent and back on by failure and payment callbacks.
 */
package com.pelrorio.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.login.LoginManager;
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
import com.pelrorio.ui.fragment.MarketGoodsFragment;
import com.pelrorio.util.ChargeDispatcher;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.PlatformSdk;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

/**
 * 产品详情与下单界面Activity
 */
public class MarketGoodsActivity extends BaseActivity implements MarketGoodsFragment.MarketGoodsFragmentListener, SessionUtils.LoginCallback
{
    /**
     * Butter Knife fields stay package-private so the generated binding can assign them.
     */
    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.tv_price)
    TextView priceView;

    @BindView(R.id.tv_buy)
    TextView buyView;

    @BindView(R.id.vg_container)
    View containerView;

    /**
     * Charge record from the latest server reply; ChargeDispatcher receives it after payment
     * returns or after a charge query.
     */
    private MarketChargeEntity marketCharge;
    /**
     * Null until the fragment first reports an order; the buy button stays disabled while it is
     * null.
     */
    private ModelEntity selectedModel;
    private int goodsCount;
    /**
     * goodsId, groupId and userSignId come from intent extras and are 0 when absent.
     */
    private int goodsId;
    private int groupId;
    private int userSignId;
    /**
     * Sent as the insure parameter; true until the fragment reports otherwise.
     */
    private boolean insure = true;
    private PayMethodBean payMethod;
    private String buyerName;
    private String buyerExtra;

    /**
     * Request code for the payment activity. onActivityResult also treats
     * SessionUtils.REQUEST_LOGIN as the return from login.
     */
    public static final int REQUEST_PAY = 1;

    private static final String TAG = "MarketGoodsActivity";

    public static final String EXTRA_GROUP_ID = "IntentGroupId";
    public static final String EXTRA_GOODS_ID = "IntentGoodsId";
    public static final String EXTRA_USER_SIGN_ID = "IntentUserSignId";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_market_goods;
    }

    @Override
    protected void getIntentData()
    {
        super.getIntentData();
        Intent intent = getIntent();
        goodsId = intent.getIntExtra(EXTRA_GOODS_ID, 0);
        groupId = intent.getIntExtra(EXTRA_GROUP_ID, 0);
        userSignId = intent.getIntExtra(EXTRA_USER_SIGN_ID, 0);
    }

    @Override
    protected void initViews()
    {
        // A positive groupId takes precedence: the button reads back and onBuy just closes the
        // screen. With both ids at 0, the layout's own text stays.
        if(groupId > 0)
        {
            buyView.setText(R.string.back);
        }
        else if(goodsId > 0)
        {
            buyView.setText(R.string.buy);
        }
    }

    @Override
    protected void onStateReset()
    {
        // Each reset starts the order at a count of 1.
        goodsCount = 1;
    }

    @Override
    protected void initTitleBar()
    {
        titleView.setText("产品详情");
    }

    @Override
    protected void onResumed()
    {
        super.onResumed();
        // Called from onOrderChanged as well as on resume, so the button turns on as soon as a
        // model is chosen.
        buyView.setEnabled(selectedModel != null);
        buyView.setBackgroundResource(selectedModel == null ? R.color.gray1 : R.color.orange5);
    }

    @Override
    public void onOrderChanged(ModelEntity modelEntity, int count, boolean insure, PayMethodBean payMethod)
    {
        selectedModel = modelEntity;
        goodsCount = count;
        this.insure = insure;
        this.payMethod = payMethod;

        // Total is unit price times count, plus one shipping fee when the model has mail info. For
        // example, price 1500, count 2 and mail 800 give 3800, which formatPrice then renders.
        int total = selectedModel.getPrice() * count;
        if(selectedModel.getMail() != null)
        {
            total += selectedModel.getMail().getPrice();
        }

        priceView.setText(StringUtils.formatPrice(total));
        // Re-runs the button state check now that selectedModel is set.
        onResumed();
    }

    @OnClick(R.id.tv_buy)
    void onBuy()
    {
        if(groupId > 0)
        {
            finish();
        }
        else
        {
            // Order submission continues in onLogin, the LoginCallback. A login screen result
            // arrives as request code SessionUtils.REQUEST_LOGIN.
            SessionUtils.requireLogin(activity, this);
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Buy);
        }
    }

    @Override
    public void onLogin()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is looked up by container id because loadData added it there. If it is
        // missing or its input check fails, no order is sent and the button keeps its state.
        MarketGoodsFragment fragment = (MarketGoodsFragment) fragmentManager.findFragmentById(containerView.getId());
        if(fragment == null || !fragment.validateInput())
        {
            return;
        }

        // Null buyer and receipt fields are sent as empty strings rather than left out;
        // pay_method_id and user_sign_id are added only when set.
        Map<String, Object> params = RequestParams.getBaseParams(context);
        if(payMethod != null)
        {
            params.put("pay_method_id", payMethod.getId());
        }

        params.put("goods_id", goodsId);
        params.put("model_id", selectedModel.getId());
        params.put("count", goodsCount);
        params.put("insure", insure);
        params.put("extra", buyerExtra == null ? "" : buyerExtra);
        params.put("name", buyerName == null ? "" : buyerName);
        params.put("contact", SessionUtils.getReceiptContact(context) == null ? "" : SessionUtils.getReceiptContact(context));
        params.put("phone", SessionUtils.getReceiptPhone(context) == null ? "" : SessionUtils.getReceiptPhone(context));
        params.put("address", SessionUtils.getReceiptAddress(context) == null ? "" : SessionUtils.getReceiptAddress(context));

        if(userSignId > 0)
        {
            params.put("user_sign_id", userSignId);
        }

        // If the model has mail info or LoginManager is unavailable, the server creates the charge
        // and the app's own payment screen opens. Otherwise LoginManager takes the payment and
        // reports through ChargeCallback.
        if(selectedModel.getMail() != null || !LoginManager.getInstance().isAvailable(context))
        {
            // Calling onFinish is what sends the request here.
            new ChargeRequest(context, params, ChargeRequest.STATUS_CREATE).onFinish();
        }
        else
        {
            LoginManager.getInstance().submitPayment(activity, new ChargeCallback(), params);
        }

        // Blocks a second order until a callback turns the button back on.
        buyView.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results go straight to the base class, leaving the buy button as it
        // is.
        if(RESULT_OK == resultCode)
        {
            switch(requestCode)
            {
                case REQUEST_PAY:
                {
                    Bundle bundle = data.getExtras();
                    if(bundle != null)
                    {
                        // Only the exact string success starts the charge check, using
                        // marketCharge from the create reply. Any other non-empty value shows the
                        // failure dialog, and an empty or missing value shows nothing.
                        String result = bundle.getString("pay_result");
                        if(!TextUtils.isEmpty(result))
                        {
                            if("success".equals(result))
                            {
                                DialogUtils.showLoadingDialogWithTitle(context, getString(R.string.check_charge_status));
                                ChargeDispatcher.dealCharge(activity, marketCharge);
                            }
                            else
                            {
                                DialogUtils.showMessageDialog(context, R.string.pay_failed_tip, null);
                            }
                        }
                    }

                    // The button is disabled after any OK return from payment, whatever the
                    // result.
                    buyView.setEnabled(false);
                }
                break;

                case SessionUtils.REQUEST_LOGIN: //登录返回
                {
                    // Login may still have been skipped, so login state is checked again before
                    // the order resumes.
                    if(SessionUtils.isLoggedIn(context))
                    {
                        onLogin();
                    }
                    else
                    {
                        DialogUtils.showShortToast(context, R.string.request_login_to_buy);
                    }
                }
                break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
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

    /**
     * Fragment callbacks store the buyer name and extra text for the next order; onLogin sends
     * null values as empty strings.
     */
    @Override
    public void setName(String name)
    {
        buyerName = name;
    }

    @Override
    public void setExtra(String extra)
    {
        buyerExtra = extra;
    }

    @Override
    protected void loadData()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MarketGoodsFragment fragment = MarketGoodsFragment.newInstance(goodsId, groupId, userSignId);
        fragmentTransaction.add(containerView.getId(), fragment);
        fragmentTransaction.commit();
    }

    /**
     * One class serves two calls, chosen by status: create a charge from the order parameters, or
     * get an existing charge by id. Calling onFinish starts the call, and a failure can call it
     * again to retry.
     */
    class ChargeRequest extends BaseResponseCallback<MarketProductChargeResponse>
    {
        ChargeRequest(Context context, Map<String, Object> params, String status)
        {
            super(context, params);
            this.status = status;
            // Only STATUS_GET retries, and its value of 2 allows up to three attempts in all. The
            // create value of -100 can never pass the retryCount > 0 check.
            this.retryCount = STATUS_CREATE.equals(status) ? -100 : 2;
        }

        @Override
        protected void onFinish()
        {
            switch(status)
            {
                case STATUS_CREATE:
                    // Creation uses the service built with the longer MAX_TIMEOUT.
                    RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT).createProductCharge(params).enqueue(this);
                    break;

                case STATUS_GET:
                    RetrofitFactory.createService(MarketApi.class).getCharge(params).enqueue(this);
                    break;
            }
        }

        @Override
        protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse chargeResponse)
        {
            // Stored before branching, so the payment-result path and the dispatcher both see the
            // same record.
            marketCharge = chargeResponse.getResult().getMarket_charge();

            switch(status)
            {
                case STATUS_CREATE: //create charge
                {
                    Intent intent = new Intent();
                    String pkgName = getPackageName();
                    // An explicit component inside this app's package, so the target activity is
                    // found by class name under wxapi.
                    ComponentName componentName = new ComponentName(pkgName, pkgName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);

                    final Gson gson = new Gson();
                    // Only the payment charge object goes to the payment screen, as JSON; that
                    // screen's result returns to onActivityResult under REQUEST_PAY.
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", gson.toJson(chargeResponse.getResult().getPingpp_charge()));
                    startActivityForResultWithAnim(intent, REQUEST_PAY);
                }
                break;

                case STATUS_GET: //get charge
                    ChargeDispatcher.dealCharge(activity, marketCharge);
                    break;
            }
        }

        @Override
        public void onFailure(Call<MarketProductChargeResponse> call, Throwable throwable)
        {
            // Retries only a query that timed out while attempts remain. With retryCount 2,
            // timeouts on the first two tries rerun it, and a third timeout falls through to the
            // base failure handling.
            if(STATUS_GET.equals(status) && throwable instanceof SocketTimeoutException && retryCount > 0)
            {
                retryCount--;
                onFinish();
            }
            else
            {
                super.onFailure(call, throwable);
                // Lets the user try again after a failure that is not retried.
                buyView.setEnabled(true);
            }
        }

        private String status;
        private static final String STATUS_CREATE = "StatusCreate";
        private static final String STATUS_GET = "StatusGet";
    }

    /**
     * Every outcome of LoginManager's payment turns the buy button back on; onPaid also schedules
     * a charge query.
     */
    private class ChargeCallback implements PlatformSdk.ResultListener
    {
        @Override
        public void onError(int resultCode)
        {
            buyView.setEnabled(true);
        }

        @Override
        public void onSuccess()
        {
            buyView.setEnabled(true);
        }

        public void onPaid(int chargeId)
        {
            DialogUtils.showLoadingDialogWithTitle(context, getString(R.string.check_charge_status));
            // Waits 3000 ms before querying the charge, on the looper of the thread that calls
            // onPaid.
            new Handler().postDelayed(new ChargeQueryTask(chargeId), 3000);
            buyView.setEnabled(true);
        }
    }

    /**
     * Builds the base parameters plus charge_id and sends a STATUS_GET ChargeRequest, whose
     * success passes the charge to ChargeDispatcher.
     */
    class ChargeQueryTask implements Runnable
    {
        private int chargeId;

        ChargeQueryTask(int chargeId)
        {
            this.chargeId = chargeId;
        }

        @Override
        public void run()
        {
            Map<String, Object> params = RequestParams.getBaseParams(context);
            params.put("charge_id", chargeId);
            new ChargeRequest(context, params, ChargeRequest.STATUS_GET).onFinish();
        }
    }

}
