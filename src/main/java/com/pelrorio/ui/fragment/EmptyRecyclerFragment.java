/*
 * Base fragment that pairs a pull-to-refresh layout with an EmptyRecyclerView, which swaps in
 * loading and empty views. Subclasses supply the adapter and override requestData to send their
 * requests and then call super, which starts the recycler's refresh state. Their callbacks end
 * with finishLoading or onLoadError. currentPage tracks paging: pull-to-refresh resets it to
 * firstPage, load-more increments it, and a failed later page rolls it back.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.widget.EmptyRecyclerView;
import com.pelrorio.util.LogUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class EmptyRecyclerFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private static final String TAG = EmptyRecyclerFragment.class.getSimpleName();
    final int firstPage = 1;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.empty_recycler_view)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.vg_loading)
    ViewGroup vgLoading;
    @BindView(R.id.vg_empty)
    View vgEmpty;
    int currentPage = firstPage;

    @Override
    protected int getLayoutId() {
        return R.layout.empty_recycler_view;
    }

    @Override
    protected void init() {

    }

    void finishLoadMoreWithNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Ends both the layout's refresh header and the recycler's own refreshing state; calling only
     * one would leave the other spinning.
     */
    protected void finishLoading() {
        mRefreshLayout.finishRefresh();
        emptyRecyclerView.finishRefresh();
    }

    void onLoadError(String desc) {
        LogUtils.error(context, TAG, desc);
        // If page 3 fails, currentPage drops back to 2 and only the load-more footer stops. A
        // failure on page 1 ends the refresh indicators instead.
        if (currentPage > firstPage) {
            currentPage--;
            finishLoadMore();
        } else {
            finishLoading();
        }
    }

    protected void requestData() {
        emptyRecyclerView.startRefresh();
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    protected void initData() {
        // createAdapter and createLayoutManager are the subclass hooks called here.
        emptyRecyclerView.setLoadingView(vgLoading);
        emptyRecyclerView.setErrorView(vgEmpty);
        emptyRecyclerView.setLayoutManager(createLayoutManager(context));
        emptyRecyclerView.setAdapter(createAdapter());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        requestData();
    }

    @Override
    protected void initViews() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = firstPage;
        requestData();
    }

    @Override
    protected void refreshData() {
        // Shows the refresh header and, through the listener set in initViews, leads to onRefresh
        // and a fresh first-page request.
        mRefreshLayout.autoRefresh();
    }

    void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }
}
