/*
 * Shows a list of custom signs, optionally preceded by introduction pictures, through the refresh
 * flow of EmptyRecyclerFragment. requestData sends one or two Retrofit requests. Each callback
 * enqueues its own call in onFinish, and on success pushes its data into CustomSignAdapterV2 and
 * ends the refresh. On a socket timeout a callback retries while retryCount is positive; otherwise
 * it reports through onLoadError. Page-view analytics are started and ended from onResume, onPause
 * and setUserVisibleHint, always depending on the visible hint.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CustomSignApi;

import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.CustomSignIntroResponse;
import com.pelrorio.model.CustomSignListResponse;
import com.pelrorio.ui.activity.CustomSignCommitActivity;
import com.pelrorio.ui.adapter.CustomSignAdapterV2;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.UmengUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class CustomSignFragment extends EmptyRecyclerFragment {
    public static final String ARG_WITH_INTRODUCTION = "WithIntroduction";
    private static final String TAG = "CustomSignFragment";
    private boolean withIntroduction;

    @Override
    protected void init() {
        // A missing arguments bundle means the introduction pictures are not requested.
        if (getArguments() != null) {
            withIntroduction = getArguments().getBoolean(ARG_WITH_INTRODUCTION);
        } else {
            withIntroduction = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_sign_empty_recycler_view;
    }

    @Override
    protected void requestData() {
        // The introduction and list requests are enqueued independently, so their callbacks may
        // arrive in either order, and each success calls finishLoading on its own.
        if (withIntroduction) {
            Map<String, Object> introParams = RequestParams.newParams(context);
            // onFinish here starts the request: it builds the service call and enqueues this
            // callback.
            new SignIntroCallback(context, introParams).onFinish();
        }
        Map<String, Object> params = RequestParams.newParams(context);
        new SignListCallback(context, params).onFinish();

        // super.requestData puts the recycler into its refreshing state after both requests have
        // been sent.
        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CustomSignAdapterV2(context);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The sign list is a single page, so load-more sends no request, marks the footer as
        // having no more data and logs the pull.
        finishLoadMoreWithNoMoreData();
        UmengUtils.logPull(context, TAG, UmengUtils.EventEnum.LoadMore);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only while the user-visible hint is set does the fragment record the end of its page,
        // matching the check in onResume.
        if (getUserVisibleHint()) {
            UmengUtils.endPageName(TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            UmengUtils.startPageName(TAG);
        }
    }

    @OnClick(R.id.fl_design)
    void onSign() {
        ActivityUtils.startActivityToClass(getActivity(), CustomSignCommitActivity.class);
        UmengUtils.logEvent(getActivity(), UmengUtils.EventEnum.ClickCustomSignDesign);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The comparison runs before super updates the hint, so getUserVisibleHint still returns
        // the old value. Analytics fire only on a real change while resumed; changes made before
        // resume are left to onResume.
        if ((getUserVisibleHint() != isVisibleToUser) && (isResumed())) {
            if (isVisibleToUser) {
                // 相当于Fragment的onResume
                UmengUtils.startPageName(TAG);
            } else {
                // 相当于Fragment的onPause
                UmengUtils.endPageName(TAG);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private class SignIntroCallback extends BaseResponseCallback<CustomSignIntroResponse> {
        SignIntroCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            Call<CustomSignIntroResponse> call = RetrofitFactory.createService(CustomSignApi.class).getIntroductions(params);
            call.enqueue(this);
        }

        @Override
        protected void onSuccess(Call<CustomSignIntroResponse> call, @NonNull CustomSignIntroResponse response) {

            // The cast relies on createAdapter returning a CustomSignAdapterV2.
            if (emptyRecyclerView.getAdapter() != null) {
                ((CustomSignAdapterV2) emptyRecyclerView.getAdapter()).setIntroductionList(response.getResult().getPictures());
            }
            finishLoading();
        }

        @Override
        public void onFailure(Call<CustomSignIntroResponse> call, Throwable t) {
            // A timeout re-enqueues the same params while retryCount is above 0. Starting from 2,
            // the request is tried at most three times before falling through.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            // Other errors, and timeouts with no retries left, go to the base handling and then to
            // onLoadError, which logs the error and either ends the refresh or rolls back the
            // page.
            super.onFailure(call, t);
            onLoadError(t.getLocalizedMessage());
        }
    }

    private class SignListCallback extends BaseResponseCallback<CustomSignListResponse> {
        SignListCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            Call<CustomSignListResponse> call = RetrofitFactory.createService(CustomSignApi.class).getCustomSignList(params);
            call.enqueue(this);
        }

        @Override
        protected void onSuccess(Call<CustomSignListResponse> call, @NonNull CustomSignListResponse response) {

            if (emptyRecyclerView.getAdapter() != null) {
                ((CustomSignAdapterV2) emptyRecyclerView.getAdapter()).setSignList(response.getResult());
            }
            finishLoading();
        }

        @Override
        public void onFailure(Call<CustomSignListResponse> call, Throwable t) {
            // Same timeout retry rule as the introduction request, counted separately in this
            // callback instance.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            onLoadError(t.getLocalizedMessage());
        }
    }

}
