/*
 * Looks up the fragment's four required views by id in the inflated source and assigns them to its
 * package-private fields. unbind nulls those fields again. Subclass bindings extend this class and
 * call super.unbind last.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.widget.EmptyRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class EmptyRecyclerFragment_ViewBinding implements Unbinder {
    private EmptyRecyclerFragment target;

    @UiThread
    public EmptyRecyclerFragment_ViewBinding(EmptyRecyclerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, naming the
        // field from the description string.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
        target.vgLoading = Utils.findRequiredViewAsType(source, R.id.vg_loading, "field 'vgLoading'", ViewGroup.class);
        target.vgEmpty = Utils.findRequiredView(source, R.id.vg_empty, "field 'vgEmpty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyRecyclerFragment target = this.target;
        // A second unbind throws instead of silently doing nothing. Subclasses must call this
        // method because it clears the shared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mRefreshLayout = null;
        target.emptyRecyclerView = null;
        target.vgLoading = null;
        target.vgEmpty = null;
    }
}
