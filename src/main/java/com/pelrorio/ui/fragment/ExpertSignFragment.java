/*
 * Shows official and user signs in a 12-column grid backed by ExpertSignAdapterV2. Each
 * requestData starts two independent network loads: the official sign list at 100 per page and
 * recommended user shows at 10 per page. Their callbacks write into different parts of the adapter
 * and end the refresh or load-more state. A timeout is retried while retryCount is above 0, and a
 * failure reports onLoadError only if currentPage still equals the page captured when its callback
 * was built. Page-view analytics start and stop only while the fragment is both resumed and
 * visible.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;

import com.pelrorio.model.RecommendSignListV2Response;
import com.pelrorio.model.SignListResponse;
import com.pelrorio.model.UserSignShowEntity;
import com.pelrorio.ui.adapter.ExpertSignAdapterV2;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ExpertSignFragment extends EmptyRecyclerFragment {

    private static final String TAG = "ExpertSignFragment";

    @Override
    protected void requestData() {
        //官方签名
        Map<String, Object> signListParams = RequestParams.createPagedParams(context, currentPage, 100);
        // onFinish here sends the request and the response arrives later on the callback, so both
        // loads run at once and may finish in either order.
        new SignListCallback(context, signListParams).onFinish();

        //用户签名
        Map<String, Object> params = RequestParams.createBaseParams(context);
        // The recommendation request is sent one below currentPage: with currentPage 3 it asks for
        // page 2.
        params.put("page", currentPage - 1);
        params.put("count", 10);
        new RecommendSignCallback(context, params).onFinish();

        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ExpertSignAdapterV2(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        final int spanCount = 12;
        // Uses the fragment's context field rather than the parameter.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, spanCount);
        layoutManager.setSpanSizeLookup(new ExpertSpanSizeLookup());
        return layoutManager;
    }

    class ExpertSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Span widths come from the adapter, out of 12; before an adapter is attached every
            // item takes all 12 columns, one per row.
            if (emptyRecyclerView.getAdapter() != null) {
                return ((ExpertSignAdapterV2) emptyRecyclerView.getAdapter()).getSpanSize(position);
            } else {
                return 12;
            }
        }
    }

    class SignListCallback extends BaseResponseCallback<SignListResponse> {
        // The page this load asked for; once the other request of the load has rolled it back,
        // a second failure does not roll it back again.
        private final int page = currentPage;

        SignListCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class).getSignList(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<SignListResponse> call, @NonNull SignListResponse response) {
            if (emptyRecyclerView.getAdapter() != null) {
                ExpertSignAdapterV2 adapter = (ExpertSignAdapterV2) emptyRecyclerView.getAdapter();
                // Both lists are replaced, not appended, whatever page was requested, and loading
                // is finished even when no adapter is attached.
                adapter.setUserSigns(response.getResult().getUser_signs());
                adapter.setExpertSigns(response.getResult().getExpert_signs());
            }
            finishLoading();
        }

        @Override
        public void onFailure(Call<SignListResponse> call, Throwable t) {
            // A timeout re-enqueues the same params while retryCount is above 0, decrementing it
            // each time. Any other error, or no retries left, reports a load error, unless the
            // other request of this load has already reported one.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            if (page == currentPage) {
                ExpertSignFragment.this.onLoadError(t.getLocalizedMessage());
            }
        }
    }

    class RecommendSignCallback extends BaseResponseCallback<RecommendSignListV2Response> {
        /**
         * Captures currentPage when the callback is built, as in SignListCallback.
         */
        private final int page = currentPage;

        RecommendSignCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class).getRecommendSignV2(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<RecommendSignListV2Response> call,
                                 @NonNull RecommendSignListV2Response response) {
            if (emptyRecyclerView.getAdapter() != null) {
                ExpertSignAdapterV2 adapter = (ExpertSignAdapterV2) emptyRecyclerView.getAdapter();
                List<UserSignShowEntity> signList = response.getResult().getUser_sign();
                // Only the first page replaces the list and ends the initial load; later pages end
                // the load-more state instead.
                if (currentPage == firstPage) {
                    adapter.setUserShows(signList);
                    finishLoading();
                } else {
                    // An empty later page stops further load-more instead of appending nothing.
                    if (signList.size() > 0) {
                        adapter.appendUserShows(signList);
                        finishLoadMore();
                    } else {
                        finishLoadMoreWithNoMoreData();
                    }
                }
            } else {
                // Without an adapter the response is dropped but finishLoading still runs.
                finishLoading();
            }
        }

        @Override
        public void onFailure(Call<RecommendSignListV2Response> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            if (page == currentPage) {
                ExpertSignFragment.this.onLoadError(t.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The logged page is read after super.onLoadMore returns, as currentPage minus 1, once as
        // a number and once as text.
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("page", currentPage - 1);
        objectHashMap.put("pages", StringUtils.concat(currentPage - 1));
        UmengUtils.logPullWithObjectMap(context, TAG, UmengUtils.EventEnum.LoadMore, objectHashMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing runs only when the fragment is also visible; setUserVisibleHint covers visibility
        // changes while resumed.
        if (getUserVisibleHint()) {
            UmengUtils.startPageName(TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            UmengUtils.endPageName(TAG);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only on a real change while resumed, and before super updates the hint, so
        // getUserVisibleHint still returns the old value here; this keeps each start paired with
        // one end across resume, pause and visibility changes.
        if (getUserVisibleHint() != isVisibleToUser && isResumed()) {
            if (isVisibleToUser) {
                UmengUtils.startPageName(TAG);
            } else {
                UmengUtils.endPageName(TAG);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
