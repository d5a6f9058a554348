/*
 * Extends RecyclerView with an optional loading view and an optional empty view. Their visibility
 * follows both a three-value refresh state and whether the adapter has any items. startRefresh and
 * finishRefresh set the state, and an observer registered on each adapter passed to setAdapter
 * reacts to item changes. Both paths end in updateViewVisibility, which shows at most one of the
 * two views, and only while the adapter has zero items. Visibility is recomputed only at those
 * points, so views given to the setters take their state at the next refresh call or adapter
 * notification.
 */
package com.pelrorio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private static final String TAG = EmptyRecyclerView.class.getSimpleName();

    /**
     * Shown only in FinishRefresh while the adapter is empty; it is set through setErrorView.
     */
    private View emptyView;
    private View loadingView;
    /**
     * The starting value comes from the refreshState attribute; afterwards only startRefresh and
     * finishRefresh change it.
     */
    private State state;

    /**
     * Created once in the constructor and moved from adapter to adapter by setAdapter.
     */
    private RecyclerView.AdapterDataObserver observer;

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.braroro.fonttypefacedemo.R.styleable.EmptyRecyclerView);
        typedArray.getResourceId(com.braroro.fonttypefacedemo.R.styleable.EmptyRecyclerView_emptyLayout, 0);
        // refreshState selects the starting state: 0 is Normal, 1 is Refresh, 2 is FinishRefresh. Any
        // other value falls back to Normal.
        int stateId = typedArray.getInt(com.braroro.fonttypefacedemo.R.styleable.EmptyRecyclerView_refreshState, 0);

        typedArray.recycle();
        observer = new AdapterObserver();

        switch (stateId) {
            case 0:
                state = State.Normal;
                break;
            case 1:
                state = State.Refresh;
                break;
            case 2:
                state = State.FinishRefresh;
                break;
            default:
                state = State.Normal;
                break;
        }

    }

    /**
     * Works out visibility from the current adapter and state. Example: in Refresh with zero items
     * the loading view shows and the empty view hides; once three items are inserted the observer
     * calls back, the count is no longer zero, and the else branch hides both. Null views are
     * skipped, so either may be left unset.
     */
    private void updateViewVisibility() {
        if (getAdapter() != null && getAdapter().getItemCount() == 0) {
            switch (state) {
                case Normal:
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        Log.i(TAG, "hide empty view");
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        Log.i(TAG, "hide loading view");
                    }
                    break;

                case Refresh:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        Log.i(TAG, "show loading view");
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        Log.i(TAG, "hide empty view");
                    }
                    break;

                case FinishRefresh:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        Log.i(TAG, "hide loading view");
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        Log.i(TAG, "show empty view");
                    }
                    break;
                default:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        Log.i(TAG, "hide loading view");
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        Log.i(TAG, "hide empty view");
                    }
                    break;

            }

        } else {
            // An adapter holding items, or no adapter at all, hides both views whatever the state.
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            Log.i(TAG, "no adapter or not empty");
        }
    }

    public void finishRefresh() {
        Log.i(TAG, "finish refresh");
        state = State.FinishRefresh;
        updateViewVisibility();
    }

    public void startRefresh() {
        Log.i(TAG, "refresh");
        state = State.Refresh;
        updateViewVisibility();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unregistered first so its later notifications no longer reach this
        // view; the same observer instance is then registered on the new one.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void setErrorView(View errorView) {
        this.emptyView = errorView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Covers change, insert and remove notifications, the ones that can move the item count to or
     * from zero; other notifications leave the views as they are.
     */
    private class AdapterObserver extends RecyclerView.AdapterDataObserver {
        public AdapterObserver() {
            super();
        }

        @Override
        public void onChanged() {
            Log.i(TAG, "on changed");
            updateViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.i(TAG, "on item range insert");
            updateViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            Log.i(TAG, "on item range removed");
            updateViewVisibility();
        }
    }

    private enum State {
        Normal, Refresh, FinishRefresh;
    }
}
