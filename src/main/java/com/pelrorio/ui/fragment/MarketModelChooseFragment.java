/*
 * Lists the models passed in through the arguments as a two-column grid, with no network load or
 * paging, and lets the user pick one. If a charge id above zero was supplied, a tap sends the
 * model and charge to the server through ChargeRequest and passes the reply to ChargeDispatcher.
 * Otherwise the chosen model is returned to the calling activity as a result and the activity
 * closes. onBeforeInit reads the models and charge id that newInstance stores, and createAdapter
 * hands the models to ModelAdapter.
 */
package com.pelrorio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.util.ChargeDispatcher;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class MarketModelChooseFragment extends EmptyRecyclerFragment {
    public static final String intentModelListKey = "IntentModelList";
    /**
     * The result extra that holds the chosen model.
     */
    public static final String intentModelKey = "IntentModel";
    public static final String intentChargeIdKey = "IntentChargeId";
    private ArrayList<ModelEntity> models;
    private int chargeId;

    /**
     * A chargeId of 0 or less makes a tap return the model instead of charging.
     */
    public static MarketModelChooseFragment newInstance(ArrayList<ModelEntity> models, int chargeId) {
        Bundle args = new Bundle();
        MarketModelChooseFragment fragment = new MarketModelChooseFragment();
        args.putParcelableArrayList(intentModelListKey, models);
        args.putInt(intentChargeIdKey, chargeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData() {
        // Nothing is fetched because the list comes from the arguments, so the loading state ends
        // at once.
        super.requestData();
        finishLoading();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ModelAdapter(models);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 12);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
        return gridLayoutManager;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // There are no further pages, so load-more finishes immediately.
        finishLoadMore();
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();

        Bundle args = getArguments();
        if (args != null) {
            models = args.getParcelableArrayList(intentModelListKey);
            // Defaults to 0, which selects the return-result path in onClick.
            chargeId = args.getInt(intentChargeIdKey, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike MarketGridFragment, page timing here ignores the visibility hint and uses the
        // class's simple name.
        UmengUtils.endPageName(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startPageName(getClass().getSimpleName());
    }

    class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // 6 of the 12 spans at every position, so each row holds two models.
            return 6;
        }
    }

    class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelHolder> {
        private ArrayList<ModelEntity> models;

        ModelAdapter(ArrayList<ModelEntity> models) {
            this.models = models;
        }

        @Override
        public void onBindViewHolder(@NonNull ModelHolder viewHolder, int position) {
            viewHolder.bindModel(models.get(position));
        }

        @Override
        @NonNull
        public ModelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_market_preview, parent, false);
            return new ModelHolder(view);
        }

        @Override
        public int getItemCount() {
            // A missing argument list leaves models null and the grid empty.
            return models == null ? 0 : models.size();
        }

        class ModelHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.sdv_preview)
            SimpleDraweeView productView;
            @BindView(R.id.tv_name)
            TextView nameView;
            @BindView(R.id.tv_model)
            TextView modelView;
            @BindView(R.id.tv_price)
            TextView priceView;
            @BindView(R.id.tv_sub_price)
            TextView subPriceView;
            @BindView(R.id.tv_sub_price_title)
            TextView subPriceTitleView;
            private ModelEntity model;

            ModelHolder(View itemView) {
                super(itemView);
                // No strike-through is set here, since bindModel always hides the sub-price.
                ButterKnife.bind(this, itemView);
            }

            void bindModel(ModelEntity model) {
                this.model = model;
                // A model without an image shows none. The model line and the original price are
                // hidden for models.
                if (model.getImage() != null)
                    productView.setImageURI(Uri.parse(model.getImage().getImage()));
                else
                    productView.setImageURI((Uri) null);
                nameView.setText(model.getName());
                priceView.setText(StringUtils.formatPrice(model.getPrice()));
                subPriceView.setVisibility(View.GONE);
                subPriceTitleView.setVisibility(View.GONE);
                // Hiding these in every bind keeps reused holders consistent.
                modelView.setVisibility(View.GONE);
            }

            @OnClick(R.id.vg_root)
            void onClick() {
                if (chargeId > 0) {
                    Map<String, Object> params = RequestParams.createUserParams(context);
                    params.put("charge_id", chargeId);
                    // model is the entry last stored by bindModel for this holder.
                    params.put("model_id", model.getId());
                    new ChargeRequest(context, params).onFinish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(intentModelKey, model);
                    // The caller receives RESULT_OK with the model under intentModelKey, and the
                    // host activity then closes.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }

            }
        }
    }

    class ChargeRequest extends BaseResponseCallback<MarketProductChargeResponse> {
        ChargeRequest(Context context, Map<String, Object> params) {
            super(context, params);
            // negative count: a timeout is never retried
            retryCount = -100;
        }

        @Override
        protected void onFinish() {
            // This call uses RetrofitFactory.MAX_TIMEOUT rather than the default service timeout.
            RetrofitFactory.createService(MarketApi.class, RetrofitFactory.MAX_TIMEOUT).choiceModel(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
            // The market charge from the result is passed, with the host activity, to
            // ChargeDispatcher.dealCharge.
            ChargeDispatcher.dealCharge(activity, response.getResult().getMarket_charge());
        }

        @Override
        public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
            // retryCount is -100 from the constructor, so this test is false and every failure
            // goes to the base handler. Unlike the grid request, no load error is shown.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }

            super.onFailure(call, t);
        }
    }
}
