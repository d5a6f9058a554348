/*
 * Adds the retry text view to the base empty-list fragment's bindings, filling target.retryView on
 * creation and clearing it in unbind before the base bindings are released.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketAddressFragment_ViewBinding extends EmptyRecyclerFragment_ViewBinding {
    private MarketAddressFragment target;

    @UiThread
    public MarketAddressFragment_ViewBinding(MarketAddressFragment target, View source) {
        super(target, source);
        this.target = target;
        target.retryView = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'retryView'", TextView.class);
    }

    @Override
    public void unbind() {
        MarketAddressFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target != null) {
            this.target = null;
            target.retryView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
