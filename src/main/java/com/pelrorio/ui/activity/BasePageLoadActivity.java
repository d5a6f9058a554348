/*
 * Base for paged list screens built on a shared layout that holds a RecyclerView inside a
 * SwipyRefreshLayout, plus loading, failure and no-data views. Subclasses supply the adapter and
 * requestPage, and call the show methods to switch between content, loading, failure and empty
 * states. loadData requests currentPage; a top pull resets it to 0 and requests page 0, and a
 * bottom pull requests currentPage + 1. This class never advances currentPage itself, so the next
 * page number depends on a subclass updating it.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;

/**
 * 实现分页加载功能的{@link android.app.Activity}基类
 */
public abstract class BasePageLoadActivity<T> extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    protected View loadFailedView;
    protected View noDataView;
    protected View noDataActionView;
    protected View retryButton;
    protected CircleProgressBar loadingProgressBar;
    protected RecyclerView recyclerView;
    protected SwipyRefreshLayout refreshLayout;

    /** 当前页数索引 */
    protected int currentPage;

    /**
     * 初始化{@link RecyclerView}的<code>Adapter</code>
     *
     * @return 子类对应的<code>Adapter</code>实例
     */
    protected abstract BaseRecyclerAdapter<T> createAdapter();

    @Override
    protected void initViews() {
        // Views are found by id rather than bound, so a subclass that overrides getLayoutId must
        // keep the ids rcv, srf, loading_progressbar, layout_no_data, tv_no_data_action,
        // ll_load_failed_container and btn_retry.
        recyclerView = (RecyclerView) findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // createAdapter is called once here and its result is not stored, so a subclass keeps its
        // own reference to feed it data.
        recyclerView.setAdapter(createAdapter());

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srf);
        refreshLayout.setOnRefreshListener(this);
        // BOTH enables pulls from either end, and each is reported to onRefresh with its
        // direction.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        loadingProgressBar = (CircleProgressBar) findViewById(R.id.loading_progressbar);
        loadingProgressBar.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        noDataView = findViewById(R.id.layout_no_data);
        noDataActionView = noDataView.findViewById(R.id.tv_no_data_action);

        loadFailedView = findViewById(R.id.ll_load_failed_container);
        retryButton = findViewById(R.id.btn_retry);

        noDataView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);

        // Both clicks go to onClick, which BaseActivity leaves empty, so retry and the no-data
        // action do nothing unless a subclass overrides it.
        setClickListeners(noDataActionView, retryButton);
    }

    protected void showContent() {
        loadFailedView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);

        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the list visible so existing items stay on screen while the spinner shows or hides.
     */
    protected void showLoading(boolean show) {
        loadingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        loadFailedView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);

        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected void showLoadFailed(boolean show) {
        loadFailedView.setVisibility(show ? View.VISIBLE : View.GONE);
        noDataView.setVisibility(View.GONE);

        // Calling showLoadFailed(false) restores the list and the refresh layout.
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);

        loadingProgressBar.setVisibility(View.GONE);
    }

    protected void showNoData(String noDataInfo) {
        loadFailedView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);

        TextView info = (TextView) noDataView.findViewById(R.id.tv_no_data);
        info.setText(noDataInfo);

        // Hiding the refresh layout also removes pull to refresh until another show method makes
        // it visible again.
        refreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rcv_page_load;
    }

    @Override
    protected void loadData() {
        requestPage(currentPage);
    }

    protected abstract void requestPage(int page);

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            currentPage = 0;
            // Example: with currentPage 2, a bottom pull requests page 3, while a top pull sets
            // currentPage to 0 and requests page 0.
            requestPage(0);
        } else {
            requestPage(currentPage + 1);
        }
    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void onStateReset() {

    }
}
