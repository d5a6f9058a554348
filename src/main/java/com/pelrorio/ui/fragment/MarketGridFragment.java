/*
 * Shows a paged grid of market goods and packages, two per row, optionally filtered by a type from
 * the fragment arguments, and opens a detail screen when a cell is tapped. requestData builds the
 * parameters and starts a GoodsListRequest. On success that request appends packages, then goods,
 * to the shared items list, clearing it on the first page, and hands the list to
 * MarketListAdapter. On failure it retries timeouts or reports the error. Page-view analytics
 * start and stop only while the fragment is both resumed and visible.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import com.pelrorio.model.GoodsSimpleEntity;
import com.pelrorio.model.MarketGoodsPackageResponse;
import com.pelrorio.ui.activity.MarketGoodsActivity;
import com.pelrorio.ui.activity.MarketGridActivity;
import com.pelrorio.ui.activity.MarketPackageActivity;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MarketGridFragment extends EmptyRecyclerFragment {
    private static final String TAG = "MarketGridFragment";
    /**
     * Argument keys read in init. The type filters the request, and the user sign id is forwarded
     * to both detail screens.
     */
    public static final String intentTypeKey = "IntentType";
    public static final String intentUserSignIdKey = "IntentUserSignId";
    /**
     * Shared with the adapter through setItems, which stores this same list object, so rows added
     * here show after the next notify.
     */
    private List<Object> items;
    private String type;
    private int userSignId;

    @Override
    protected void requestData() {
        Map<String, Object> params = RequestParams.createParams(context);
        // The server page is currentPage minus one. For example, currentPage 3 sends page 2.
        params.put("page", currentPage - 1);
        // A null or empty type is left out, so the request is not filtered.
        if (type != null && type.length() > 0)
            params.put("type", type);
        // Calling onFinish sends the request: GoodsListRequest enqueues the Retrofit call with
        // itself as the callback.
        new GoodsListRequest(context, params).onFinish();
        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MarketListAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // 12 spans, with every item taking 6 in GridSpanSizeLookup, gives two cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 12);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
        return gridLayoutManager;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        HashMap<String, Object> map = new HashMap<>();
        // Logs the current page and StringUtils.getPageRange of it with the load-more event.
        map.put("page", currentPage);
        map.put("pages", StringUtils.getPageRange(currentPage));
        UmengUtils.logPullWithObjectMap(context, TAG, UmengUtils.EventEnum.LoadMore, map);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing is only touched while the fragment is visible. This matches
        // setUserVisibleHint, so each start is paired with one end.
        if (getUserVisibleHint())
            UmengUtils.endPageName(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            UmengUtils.startPageName(TAG);
    }

    @Override
    protected void init() {
        // A fresh list on each init. GoodsListRequest fills it and passes it to the adapter.
        items = new LinkedList<>();
        if (getArguments() != null) {
            type = getArguments().getString(intentTypeKey);
            // getInt yields 0 when the key is absent.
            userSignId = getArguments().getInt(intentUserSignIdKey);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only on a real change and only while resumed. In every other case onResume and
        // onPause handle page timing.
        if (getUserVisibleHint() != isVisibleToUser) {
            if (isResumed())
                if (isVisibleToUser)
                    UmengUtils.startPageName(TAG);
                else
                    UmengUtils.endPageName(TAG);
        }
        // Called last, so that getUserVisibleHint above still returned the old value for the
        // comparison.
        super.setUserVisibleHint(isVisibleToUser);
    }

    class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.ItemHolder> {
        /**
         * Stays null until setItems runs, so getItemCount reports 0 before the first response.
         */
        private List<Object> items;

        class ItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.sdv_preview)
            SimpleDraweeView productView;
            @BindView(R.id.tv_name)
            TextView nameView;
            @BindView(R.id.tv_price)
            TextView priceView;
            @BindView(R.id.tv_model)
            TextView modelView;
            @BindView(R.id.tv_sub_price_title)
            TextView subPriceTitleView;
            @BindView(R.id.tv_sub_price)
            TextView subPriceView;
            @BindView(R.id.vg_root)
            View rootView;
            /**
             * Set by bindGoods and bindPackage respectively. onClick opens a screen for each one
             * that is non-null.
             */
            private GoodsSimpleEntity goods;
            private MarketGoodsPackageResponse.ResultEntity.PackagesEntity packageData;

            ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // setPaintFlags replaces the paint flags with strike-through alone, for the
                // holder's whole life. subPriceView shows a package's original price.
                subPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            void bindGoods(GoodsSimpleEntity item) {
                this.goods = item;

                // Only the first main image is shown; goods without one show no image.
                if (goods.getMain_images().size() > 0)
                    productView.setImageURI(Uri.parse(goods.getMain_images().get(0).getImage()));
                else
                    productView.setImageURI((Uri) null);
                nameView.setText(goods.getName());
                // Price and model name come from the default model, so getDefault_model must be
                // non-null for every goods item.
                priceView.setText(StringUtils.formatPrice(goods.getDefault_model().getPrice()));
                modelView.setText(goods.getDefault_model().getName());

                // Goods have no original price, so both sub-price views are hidden. bindPackage
                // shows them again, which matters because holders are reused.
                subPriceView.setVisibility(View.GONE);
                subPriceTitleView.setVisibility(View.GONE);
            }

            void bindPackage(MarketGoodsPackageResponse.ResultEntity.PackagesEntity item) {
                this.packageData = item;

                // Unlike goods, a package image is parsed without a size or null check, so
                // getImage must be present.
                productView.setImageURI(Uri.parse(packageData.getImage().getImage()));
                nameView.setText(packageData.getName());
                priceView.setText(StringUtils.formatPrice(packageData.getPrice()));
                // The model line shows the name of the package's sales entry.
                modelView.setText(packageData.getSales().getName());
                subPriceView.setText(StringUtils.formatPrice(packageData.getOriginPrice()));

                subPriceView.setVisibility(View.VISIBLE);
                subPriceTitleView.setVisibility(View.VISIBLE);
            }

            @OnClick(R.id.vg_root)
            void onClick() {
                if (goods != null) {
                    // When hosted by MarketGridActivity, that screen closes before the detail
                    // screen opens.
                    if (self.activity instanceof MarketGridActivity)
                        self.activity.finish();
                    Intent intent = new Intent(context, MarketGoodsActivity.class);
                    intent.putExtra("IntentGoodsId", goods.getId());
                    intent.putExtra("IntentUserSignId", userSignId);
                    launchActivity(intent);

                    // Click analytics carry the id, name and default model name as strings.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("goods_id", String.valueOf(goods.getId()));
                    map.put("goods_name", goods.getName());
                    map.put("goods_default_model", goods.getDefault_model().getName());
                    UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.MarketGoods, map);
                }
                if (packageData != null) {
                    if (self.activity instanceof MarketGridActivity)
                        self.activity.finish();
                    Intent intent = new Intent(context, MarketPackageActivity.class);
                    intent.putExtra("IntentPackageId", packageData.getId());
                    intent.putExtra("IntentUserSignId", userSignId);
                    launchActivity(intent);

                    // Package clicks log the id and name under the MarketPackage event instead of
                    // MarketGoods.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("package_id", String.valueOf(packageData.getId()));
                    map.put("package_name", packageData.getName());
                    UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.MarketPackage, map);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder viewHolder, int position) {
            // Packages and goods share one holder type, and any other object is skipped without
            // binding.
            if (items.get(position) instanceof GoodsSimpleEntity) {
                viewHolder.bindGoods((GoodsSimpleEntity) items.get(position));
            } else if (items.get(position) instanceof MarketGoodsPackageResponse.ResultEntity.PackagesEntity) {
                viewHolder.bindPackage((MarketGoodsPackageResponse.ResultEntity.PackagesEntity) items.get(position));
            }
        }

        @Override
        @NonNull
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent supplies layout params, but attach is false because RecyclerView adds the
            // view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_market_preview, parent, false);
            return new ItemHolder(view);
        }

        void setItems(List<Object> items) {
            this.items = items;
            // Redraws every cell. GoodsListRequest passes the same list each page, so new rows
            // appear after the existing ones.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is goods, 1 is a package, and MIN_VALUE is anything else. onCreateViewHolder
            // ignores the type, so every row uses item_market_preview.
            if (items.get(position) instanceof GoodsSimpleEntity)
                return 0;
            if (items.get(position) instanceof MarketGoodsPackageResponse.ResultEntity.PackagesEntity)
                return 1;

            return Integer.MIN_VALUE;
        }
    }

    class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // 6 of the 12 spans at every position, so each row holds two items.
            return 6;
        }
    }

    class GoodsListRequest extends BaseResponseCallback<MarketGoodsPackageResponse> {
        GoodsListRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Passing this as the callback routes the result into onSuccess or onFailure below.
            RetrofitFactory.createService(MarketApi.class).getGoodsPackageList(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketGoodsPackageResponse> call, @NonNull MarketGoodsPackageResponse response) {
            // Page 1 means a fresh load: earlier pages are dropped, the adapter told so, and the
            // refresh state ends.
            if (currentPage == firstPage) {
                items.clear();
                if (emptyRecyclerView.getAdapter() != null) {
                    emptyRecyclerView.getAdapter().notifyDataSetChanged();
                }
                finishLoading();
            }

            // A page with no goods and no packages ends paging. Otherwise packages are added
            // before goods: a page with 2 packages and 3 goods adds 5 rows, the packages first.
            if (response.getResult().getGoods().size() == 0 && response.getResult().getPackages().size() == 0)
                finishLoadMoreWithNoMoreData();
            else {
                items.addAll(response.getResult().getPackages());
                items.addAll(response.getResult().getGoods());

                // Re-sends the grown list so the adapter refreshes all rows.
                if (emptyRecyclerView.getAdapter() != null) {
                    ((MarketListAdapter) emptyRecyclerView.getAdapter()).setItems(items);
                }

                finishLoadMore();
            }
        }

        @Override
        public void onFailure(Call<MarketGoodsPackageResponse> call, Throwable t) {
            // A timeout resends the same request while retryCount is above zero, lowering it each
            // time. Other errors, and the timeout that finds the count used up, go to the base
            // handler and the error state.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }

            super.onFailure(call, t);
            onLoadError(t.getLocalizedMessage());
        }
    }
}
