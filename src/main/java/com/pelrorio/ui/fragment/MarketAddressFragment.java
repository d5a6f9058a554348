/*
 * Lists the user's receipt addresses in one of two modes. In plain mode each row offers edit and
 * delete. In select mode, tapping a row saves it as the receipt address and, when a charge id is
 * given, sends it to the server for that charge before closing. requestData asks SessionUtils for
 * a logged-in session with this fragment as the LoginCallback, whose onLogin enqueues
 * AddressListCallback to fill the adapter. A login screen's result comes back through
 * onActivityResult. The host activity must implement MarketAddressListener.
 */
package com.pelrorio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.AddressApi;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.AddressResponse;
import com.pelrorio.model.MarketAddressListResponse;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.model.ReceiptAddressEntity;
import com.pelrorio.ui.activity.EditAddressActivity;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.UmengUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MarketAddressFragment extends EmptyRecyclerFragment implements SessionUtils.LoginCallback {
    public static final String EXTRA_IS_SELECT = "IntentIsSelect";
    public static final String EXTRA_CHARGE_ID = "IntentChargeId";
    private static final String TAG = MarketAddressFragment.class.getSimpleName();
    @BindView(R.id.tv_retry)
    TextView retryView;
    private MarketAddressListener listener;
    private boolean isSelect;
    /**
     * A charge id of 0, the default, means there is no charge to update, so selecting an address
     * only closes the activity.
     */
    private int chargeId;

    /**
     * Packs the mode and charge id into the arguments, which onBeforeInit reads back.
     */
    public static MarketAddressFragment newInstance(boolean isSelect, int chargeId) {
        MarketAddressFragment fragment = new MarketAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SELECT, isSelect);
        bundle.putInt(EXTRA_CHARGE_ID, chargeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData() {
        // This fragment is passed as the LoginCallback, so its onLogin sends the list request.
        // super then shows the recycler's refreshing state.
        SessionUtils.requireLoginFragment(this, this);
        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The mode is fixed when the adapter is created, so isSelect must already have been read
        // from the arguments.
        return new MarketAddressListAdapter(isSelect);
    }

    /**
     * Addresses come as one page: load-more sends no request and goes straight to
     * finishLoadMore.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        finishLoadMore();
    }


    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the fields keep false and 0, which gives plain list mode.
            isSelect = arguments.getBoolean(EXTRA_IS_SELECT, false);
            chargeId = arguments.getInt(EXTRA_CHARGE_ID, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case SessionUtils.REQUEST_LOGIN:
                    // Only a RESULT_OK from the login request is handled here. If the user is
                    // still not logged in, a toast is shown and the host activity closes, because
                    // the list needs a session.
                    if (SessionUtils.isLoggedIn(context)) {
                        onLogin();
                    } else {
                        DialogUtils.showShortToast(context, R.string.request_login_set_address);
                        activity.finish();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the marker interface throws a
        // RuntimeException.
        if (context instanceof MarketAddressListener) {
            listener = (MarketAddressListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MarketAddressFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onLogin() {
        // Uses signed parameters, unlike the plain ones used for public lists.
        Map<String, Object> params = RequestParams.newSignedParams(context);
        new AddressListCallback(context, params).onFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name comes from the runtime class name, so a subclass is logged under its own
        // name.
        UmengUtils.endPageName(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startPageName(getClass().getSimpleName());
    }

    public interface MarketAddressListener {
    }

    class MarketAddressListAdapter extends RecyclerView.Adapter<MarketAddressListAdapter.AddressHolder> {
        /**
         * Null until the first response arrives, so getItemCount reports 0 rather than failing.
         */
        private List<ReceiptAddressEntity> addresses;
        private boolean selectable;

        MarketAddressListAdapter(boolean isSelect) {
            selectable = isSelect;
        }

        @Override
        public void onBindViewHolder(@NonNull AddressHolder holder, int position) {
            holder.bind(addresses.get(position), selectable);
        }

        @NonNull
        @Override
        public AddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            return new AddressHolder(view);
        }

        /**
         * Keeps the list reference as given and redraws every row.
         */
        public void setAddresses(List<ReceiptAddressEntity> addresses) {
            this.addresses = addresses;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return addresses == null ? 0 : addresses.size();
        }

        class AddressHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView nameView;
            @BindView(R.id.tv_phone)
            TextView phoneView;
            @BindView(R.id.tv_address)
            TextView addressView;
            @BindView(R.id.v_divider_choice)
            View dividerChoiceView;
            @BindView(R.id.tv_choice)
            TextView choiceView;
            @BindView(R.id.vg_function)
            View functionView;

            /**
             * The entity this row last displayed, read by the click handlers. It changes when the
             * holder is recycled for another position.
             */
            private ReceiptAddressEntity address;

            AddressHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(ReceiptAddressEntity entity, boolean isSelect) {
                address = entity;
                nameView.setText(entity.getContact());
                phoneView.setText(entity.getPhone());
                addressView.setText(entity.getAddress());
                // Select mode hides the edit and delete controls and shows the choice marker with
                // its divider; plain mode does the reverse.
                if (isSelect) {
                    functionView.setVisibility(View.GONE);
                    dividerChoiceView.setVisibility(View.VISIBLE);
                    choiceView.setVisibility(View.VISIBLE);
                } else {
                    functionView.setVisibility(View.VISIBLE);
                    dividerChoiceView.setVisibility(View.GONE);
                    choiceView.setVisibility(View.GONE);
                }
            }

            @OnClick(R.id.vg_address)
            void onAddress() {
                // In plain mode a tap on the row does nothing.
                if (selectable) {
                    //选择当前地址
                    SessionUtils.saveReceiptAddress(context, address);
                    // Here the Activity closes with RESULT_OK only after the server accepts the
                    // address (SetChargeAddressCallback). The else branch closes at once.
                    if (chargeId > 0) {
                        // The local save above has already run, so a failed server update leaves
                        // the address saved locally while the activity stays open.
                        Map<String, Object> params = RequestParams.newSignedParams(context);
                        params.put("charge_id", chargeId);
                        params.put("address", address.getAddress());
                        params.put("contact", address.getContact());
                        params.put("phone", address.getPhone());
                        new SetChargeAddressCallback(context, params).onFinish();
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }

            @OnClick(R.id.tv_delete)
            void onDelete() {
                // The local receipt address is cleared right away when its id matches, without
                // waiting for the server to confirm the delete.
                Map<String, Object> params = RequestParams.newSignedParams(context);
                params.put("address_id", address.getId());
                new DeleteAddressCallback(context, params).onFinish();
                if (SessionUtils.getReceiptAddressId(context) == address.getId()) {
                    SessionUtils.clearReceiptAddress(context);
                }
            }

            @OnClick(R.id.tv_edit)
            void onEdit() {
                // Opens the editor with the address fields under the extra keys shown;
                // launchActivity is inherited from the base fragment.
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("IntentAddressId", address.getId());
                intent.putExtra("IntentProvince", address.getProvince());
                intent.putExtra("IntentCity", address.getCity());
                intent.putExtra("IntentCounty", address.getCounty());
                intent.putExtra("IntentTown", address.getTown());
                intent.putExtra("IntentVillage", address.getVillage());
                intent.putExtra("IntentConnect", address.getContact());
                intent.putExtra("IntentPhone", address.getPhone());
                intent.putExtra("IntentAddressDetail", address.getDetail());
                launchActivity(intent);
            }

            class DeleteAddressCallback extends BaseResponseCallback<AddressResponse> {
                DeleteAddressCallback(Context context, Map<String, Object> params) {
                    super(context, params);
                    // A negative count means any test for retryCount above 0 finds no retries
                    // left.
                    retryCount = -100;
                }

                @Override
                protected void onFinish() {
                    // Uses the service built with MAX_TIMEOUT for the delete call.
                    Call<AddressResponse> call = RetrofitFactory.createService(AddressApi.class, RetrofitFactory.MAX_TIMEOUT).deleteReceiptAddress(params);
                    call.enqueue(this);
                }

                @Override
                protected void onSuccess(Call<AddressResponse> call, @NonNull AddressResponse response) {
                    // After a delete the list is requested again, going through the login check
                    // once more.
                    requestData();
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            }

            class SetChargeAddressCallback extends BaseResponseCallback<MarketProductChargeResponse> {
                SetChargeAddressCallback(Context context, Map<String, Object> params) {
                    super(context, params);
                }

                @Override
                protected void onFinish() {
                    Call<MarketProductChargeResponse> call = RetrofitFactory.createService(MarketApi.class).setAddress(params);
                    call.enqueue(this);
                }

                @Override
                protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
                    // The activity closes with RESULT_OK only once the server has accepted the
                    // address for the charge.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

                @Override
                public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
                    // Timeouts re-send the same charge update while retryCount is above 0; other
                    // failures go to the base handling only.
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
    }

    class AddressListCallback extends BaseResponseCallback<MarketAddressListResponse> {
        AddressListCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Enqueues the signed list request; the response replaces the adapter's whole list.
            Call<MarketAddressListResponse> call = RetrofitFactory.createService(AddressApi.class).getReceiptAddressList(params);
            call.enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketAddressListResponse> call, @NonNull MarketAddressListResponse response) {
            // Assumes result and list are non-null. On an empty list the empty view's text also
            // changes to prompt adding an address.
            if (response.getResult().getReceipt_addresses().size() <= 0) {
                retryView.setText(R.string.click_add_address);
            }
            ((MarketAddressListAdapter) emptyRecyclerView.getAdapter()).setAddresses(response.getResult().getReceipt_addresses());
            // Ends the refresh indicators whether or not the list is empty.
            finishLoading();
        }

        @Override
        public void onFailure(Call<MarketAddressListResponse> call, Throwable t) {
            // Timeouts retry with the same params while retryCount is above 0.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            // Resets the empty view text to the retry prompt, because an earlier empty response
            // may have changed it to the add-address prompt.
            retryView.setText(R.string.page_empty_retry);
            onLoadError(t.getLocalizedMessage());
        }
    }
}
