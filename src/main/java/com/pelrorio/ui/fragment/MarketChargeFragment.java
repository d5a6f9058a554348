/*
 * Shows the user's market orders in a paged list and runs the actions for each order. requestData
 * builds a page request whose callback, ChargeListRequest, feeds results into ChargeAdapter, which
 * replaces its list on the first page and appends on later ones. Each ChargeHolder renders one
 * order and sets up its two action buttons from the order's status string. A click stores the
 * order in selectedCharge and then either opens another screen or sends a ChargeActionRequest. A
 * pay response launches the payment activity with REQUEST_PAY, and onActivityResult reads the
 * outcome and hands selectedCharge to ChargeDispatcher, so selectedCharge must be set before a
 * payment starts.
 */
package com.pelrorio.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pelrorio.model.MarketChargeBaseEntity;
import com.pelrorio.model.MarketChargeDetailEntity;
import com.pelrorio.model.MarketChargeListResponse;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.ui.activity.ExpressInfoActivity;
import com.pelrorio.util.ChargeDispatcher;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MarketChargeFragment extends EmptyRecyclerFragment {

    private static final String TAG = MarketChargeFragment.class.getSimpleName();

    /**
     * Request code for the payment activity started in ChargeActionRequest.onSuccess;
     * onActivityResult reads a pay result only when this code comes back.
     */
    public static final int REQUEST_PAY = 1;

    /**
     * Order last acted on from a row button. It is set in function0 and function1 before any
     * request and read later by openExpressInfo and onActivityResult, so it outlives the row click
     * that set it.
     */
    private MarketChargeBaseEntity selectedCharge;

    /**
     * The arguments bundle is empty; the list takes no parameters.
     */
    public static MarketChargeFragment newInstance() {
        MarketChargeFragment fragment = new MarketChargeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData() {
        // The server page index is currentPage minus one; for example, currentPage 3 sends page 2.
        Map<String, Object> params = RequestParams.getBaseParams(context);
        params.put("page", currentPage - 1);
        // onFinish is what enqueues the call here, so constructing the callback alone sends
        // nothing.
        new ChargeListRequest(context, params).onFinish();
        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ChargeAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PAY:
                    // Only a non-empty pay_result is acted on; a missing extras bundle or an empty
                    // string leaves the screen as it is.
                    Bundle extras = data.getExtras();
                    if (null != extras) {
                        String result = extras.getString("pay_result");
                        if (!TextUtils.isEmpty(result)) {
                            // Any value other than success, including cancel, shows the pay-failed
                            // dialog. success resumes the order flow for selectedCharge.
                            switch (result) {
                                case "success":
                                    ChargeDispatcher.dealCharge(activity, selectedCharge);
                                    break;
                                case "cancel":
                                default:
                                    DialogUtils.showMessageDialog(context, R.string.pay_failed_tip, null);
                                    break;

                            }
                        }
                    }
                    break;
                // Other request codes and non-OK results go to the base fragment unchanged.
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * 订单列表请求
     */
    class ChargeListRequest extends BaseResponseCallback<MarketChargeListResponse> {

        /**
         * Callback for one page of the order list; it resends itself on timeouts while retryCount
         * stays above zero.
         */
        ChargeListRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Sends the list request with the params captured at construction; onFailure also
            // calls this to resend the same page.
            RetrofitFactory
                    .createService(MarketApi.class)
                    .getChargeList(params)
                    .enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketChargeListResponse> call, @NonNull MarketChargeListResponse response) {
            // The adapter is cast back from the recycler view, so createAdapter must keep
            // returning a ChargeAdapter.
            ChargeAdapter adapter = (ChargeAdapter) emptyRecyclerView.getAdapter();
            adapter.addCharges(response.getResult().getMarket_charge_list());

            // The page position decides which loading indicator ends: firstPage ends the refresh
            // and later pages end load-more. addCharges uses the same test to choose between
            // replacing and appending.
            if (currentPage == firstPage) {
                finishLoading();
            } else if (currentPage > firstPage) {
                finishLoadMore();
            }
        }

        @Override
        public void onFailure(Call<MarketChargeListResponse> call, Throwable t) {
            // Only timeouts are retried. With retryCount 2, two timeouts resend the page and a
            // third falls through to the error path; other errors fail at once.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                --retryCount;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            // After the retries are spent, the base callback's failure handling runs first, then
            // the list shows the error text.
            onLoadError(t.getLocalizedMessage());
        }
    }

    /*
     * 订单适配器
     */
    class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ChargeHolder> {

        /**
         * Null until the first page arrives, so getItemCount reports zero before then. It holds
         * the response's own list object, and later pages are appended into it.
         */
        private List<MarketChargeDetailEntity> charges;

        @Override
        public void onBindViewHolder(@NonNull ChargeHolder holder, int position) {
            holder.bind(charges.get(position));
        }

        @Override
        @NonNull
        public ChargeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches item views itself.
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_market_charge, parent, false);
            return new ChargeHolder(v);
        }

        public void addCharges(List<MarketChargeDetailEntity> list) {
            // The first page, or having no list yet, replaces the contents, so a refresh drops the
            // old rows. Later pages append; for example, 10 rows plus a page of 10 gives 20.
            if (currentPage == firstPage || charges == null) {
                charges = list;
            } else {
                charges.addAll(list);
            }
            // Rebinds every row; no per-item change events are sent.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return charges == null ? 0 : charges.size();
        }

        /**
         * One order row. charge is the entity last bound here and is what the click handlers act
         * on, since holders are reused across positions.
         */
        class ChargeHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_order_no)
            TextView orderNumberView;

            @BindView(R.id.tv_status)
            TextView statusView;

            @BindView(R.id.sdv_preview)
            SimpleDraweeView imageView;

            @BindView(R.id.tv_name)
            TextView nameView;

            @BindView(R.id.tv_model)
            TextView modelView;

            @BindView(R.id.tv_tip)
            TextView tipView;

            @BindView(R.id.tv_price)
            TextView priceView;

            @BindView(R.id.tv_count)
            TextView countView;

            @BindView(R.id.tv_function_0)
            TextView function0View;

            @BindView(R.id.tv_function_1)
            TextView function1View;

            private MarketChargeBaseEntity charge;

            ChargeHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind runs the generated binding, which fills the view fields and
                // attaches debounced click listeners to onOrderNumber, function0 and function1.
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tv_order_no)
            void onOrderNumber() {
                StringUtils.copyText(context, charge.getOrder_no());
            }

            @OnClick(R.id.tv_function_0)
            void function0() {
                // Records the order first, so payment results and dispatcher calls later see this
                // row's order.
                selectedCharge = charge;
                // Actions mirror the button bind shows for each status: to_pay pays, to_receive
                // confirms receipt, and to_comment opens the comment dialog, whose callback thanks
                // the user and reloads. The address, name and model statuses go to
                // ChargeDispatcher, and any other status does nothing.
                switch (charge.getStatusX()) {
                    case "to_pay":
                        payCharge();
                        break;
                    case "to_receive":
                        receiveProduct();
                        break;
                    case "to_comment":
                        DialogUtils.showCommentDialog(context, selectedCharge, this::showCommentThanks);
                        break;
                    case "to_address":
                    case "to_commit_name":
                    case "to_choice_model":
                        ChargeDispatcher.dealCharge(activity, selectedCharge);
                        break;
                    default:
                        break;
                }
            }

            @OnClick(R.id.tv_function_1)
            void function1() {
                selectedCharge = charge;
                // The second button is shown only for to_pay (cancel) and to_receive (tracking),
                // so no other status reaches an action here.
                switch (charge.getStatusX()) {
                    case "to_pay":
                        cancelCharge();
                        break;
                    case "to_receive":
                        openExpressInfo();
                        break;
                }
            }

            void openExpressInfo() {
                Intent intent = new Intent(context, ExpressInfoActivity.class);
                // The tracking URL is the service root followed by the express symbol and the
                // express number as two path segments, passed as INTENT_WEBVIEW_URL.
                intent.putExtra("INTENT_WEBVIEW_URL", "https://china.tracking.my/" +
                        selectedCharge.getExpress().getSymbol() + "/" + selectedCharge.getExpress_number());
                launchActivity(intent);
            }

            void payCharge() {
                // The three action methods send the same params, base params plus charge_id, and
                // differ only in the action type that picks the endpoint.
                Map<String, Object> params = RequestParams.getBaseParams(context);
                params.put("charge_id", charge.getId());
                new ChargeActionRequest(context, params, ChargeActionRequest.TYPE_PAY).onFinish();
            }

            void cancelCharge() {
                Map<String, Object> params = RequestParams.getBaseParams(context);
                params.put("charge_id", charge.getId());
                new ChargeActionRequest(context, params, ChargeActionRequest.TYPE_CANCEL).onFinish();
            }

            void receiveProduct() {
                Map<String, Object> params = RequestParams.getBaseParams(context);
                params.put("charge_id", charge.getId());
                new ChargeActionRequest(context, params, ChargeActionRequest.TYPE_RECEIVE).onFinish();
            }

            /**
             * Callback from the comment dialog; reloading lets the row show the order's new
             * status.
             */
            private void showCommentThanks() {
                DialogUtils.showShortToast(context, R.string.appreciate_comment);
                refreshData();
            }

            void bind(MarketChargeDetailEntity charge) {
                // Kept so the click handlers act on the order currently shown.
                this.charge = charge;
                orderNumberView.setText(charge.getOrder_no());
                statusView.setText(ChargeDispatcher.getStatusText(charge.getStatusX()));
                priceView.setText(StringUtils.formatPrice(charge.getPrice()));
                countView.setText(getString(R.string.count_symbol, charge.getCount()));
                // A package order takes its image and name from the package and shows no model.
                // Otherwise the image and model name come from the model and the name from the
                // goods.
                if (charge.getPackageX() == null) {
                    imageView.setImageURI(Uri.parse(charge.getModel().getImage().getImage()));
                    nameView.setText(charge.getGoods().getName());
                    modelView.setText(charge.getModel().getName());
                } else {
                    imageView.setImageURI(Uri.parse(charge.getPackageX().getImage().getImage()));
                    nameView.setText(charge.getPackageX().getName());
                    modelView.setText("");
                }
                // Every optional view is hidden first because holders are recycled; without this a
                // row could keep the tip or buttons of the order it showed before. Each case below
                // sets text, color and background again for the same reason.
                tipView.setVisibility(View.GONE);
                function0View.setVisibility(View.GONE);
                function1View.setVisibility(View.GONE);
                // Statuses with no case here, such as cancel, show no tip and no buttons.
                switch (charge.getStatusX()) {
                    case "complete":
                        tipView.setText(R.string.check_charge_to_complete);
                        tipView.setVisibility(View.VISIBLE);
                        break;
                    case "to_comment":
                        tipView.setText(R.string.check_charge_to_comment);
                        tipView.setVisibility(View.VISIBLE);
                        function0View.setText(R.string.comment);
                        function0View.setTextColor(getResources().getColor(R.color.white));
                        function0View.setBackgroundResource(R.drawable.bg_button_orange);
                        function0View.setVisibility(View.VISIBLE);
                        break;
                    case "to_address":
                        tipView.setText(R.string.check_charge_to_address);
                        tipView.setVisibility(View.VISIBLE);
                        function0View.setText(R.string.write_address);
                        function0View.setTextColor(getResources().getColor(R.color.white));
                        function0View.setBackgroundResource(R.drawable.bg_button_orange);
                        function0View.setVisibility(View.VISIBLE);
                        break;
                    case "to_commit_name":
                        tipView.setText(R.string.check_charge_to_commit_name);
                        tipView.setVisibility(View.VISIBLE);
                        function0View.setText(R.string.design_name);
                        function0View.setTextColor(getResources().getColor(R.color.white));
                        function0View.setBackgroundResource(R.drawable.bg_button_orange);
                        function0View.setVisibility(View.VISIBLE);
                        break;
                    case "to_choice_model":
                        tipView.setText(R.string.check_charge_to_choice_model);
                        tipView.setVisibility(View.VISIBLE);
                        function0View.setText(R.string.choice_model);
                        function0View.setTextColor(getResources().getColor(R.color.white));
                        function0View.setBackgroundResource(R.drawable.bg_button_orange);
                        function0View.setVisibility(View.VISIBLE);
                        break;
                    case "to_design":
                        tipView.setText(R.string.check_charge_to_design);
                        tipView.setVisibility(View.VISIBLE);
                        break;
                    // to_pay is the only status with a plain gray second button on a transparent
                    // background; to_receive shows two orange buttons.
                    case "to_pay":
                        tipView.setText(R.string.check_charge_to_pay);
                        tipView.setVisibility(View.VISIBLE);
                        function0View.setText(R.string.pay);
                        function0View.setTextColor(getResources().getColor(R.color.white));
                        function0View.setBackgroundResource(R.drawable.bg_button_orange);
                        function0View.setVisibility(View.VISIBLE);
                        function1View.setText(R.string.cancel);
                        function1View.setTextColor(getResources().getColor(R.color.gray9));
                        function1View.setBackgroundResource(R.color.transparent);
                        function1View.setVisibility(View.VISIBLE);
                        break;
                    case "to_receive":
                        tipView.setText(R.string.check_charge_to_receive);
                        tipView.setVisibility(View.VISIBLE);
                        function0View.setText(R.string.receive_product);
                        function0View.setTextColor(getResources().getColor(R.color.white));
                        function0View.setBackgroundResource(R.drawable.bg_button_orange);
                        function0View.setVisibility(View.VISIBLE);
                        function1View.setText(R.string.get_express_info);
                        function1View.setTextColor(getResources().getColor(R.color.white));
                        function1View.setBackgroundResource(R.drawable.bg_button_orange);
                        function1View.setVisibility(View.VISIBLE);
                        break;
                    case "to_deliver":
                        tipView.setText(R.string.check_charge_to_deliver);
                        tipView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            /*
             * 支付订单，取消订单，确认收货
             */
            class ChargeActionRequest extends BaseResponseCallback<MarketProductChargeResponse> {

                /**
                 * Action codes chosen by the row methods; onFinish maps each one to its endpoint.
                 */
                private static final int TYPE_PAY = 1;
                private static final int TYPE_CANCEL = 2;
                private static final int TYPE_RECEIVE = 3;

                private int actionType;

                ChargeActionRequest(Context context, Map<String, Object> params, int actionType) {
                    super(context, params);
                    this.actionType = actionType;
                    // A negative retry count, so a retryCount > 0 test like the list request's
                    // never passes and these actions are not resent on timeout.
                    this.retryCount = -100;
                }

                @Override
                protected void onFinish() {
                    // Every action uses the service built with MAX_TIMEOUT. An unknown type
                    // enqueues nothing, so no callback ever fires.
                    switch (actionType) {
                        case TYPE_RECEIVE:
                            RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT)
                                    .receiveExpress(params)
                                    .enqueue(this);
                            break;
                        case TYPE_CANCEL:
                            RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT)
                                    .cancelCharge(params)
                                    .enqueue(this);
                            break;
                        case TYPE_PAY:
                            RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT)
                                    .payCharge(params)
                                    .enqueue(this);
                            break;
                        default:
                            break;
                    }

                }

                @Override
                protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
                    // The returned order replaces the row's charge, so the status checked below is
                    // the state after the action.
                    charge = response.getResult().getMarket_charge();
                    switch (charge.getStatusX()) {
                        // Finished, commentable and cancelled orders only reload the list to show
                        // the new status.
                        case "complete":
                            refreshData();
                            break;
                        case "to_comment":
                            refreshData();
                            break;
                        case "cancel":
                            refreshData();
                            break;
                        // The order still awaits payment. The payment activity inside this app's
                        // package is started with the server's payment charge serialized to JSON,
                        // and its result comes back through onActivityResult under REQUEST_PAY.
                        // The list reloads at once without waiting for that result.
                        case "to_pay":
                            Intent intent = new Intent();
                            String packageName = context.getPackageName();
                            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new Gson().toJson(response.getResult().getPingpp_charge()));
                            launchActivityForResult(intent, REQUEST_PAY);
                            refreshData();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // These page-tracking calls pair with onResume, both keyed by the runtime class's simple
        // name.
        UmengUtils.endPageName(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startPageName(getClass().getSimpleName());
    }
}
