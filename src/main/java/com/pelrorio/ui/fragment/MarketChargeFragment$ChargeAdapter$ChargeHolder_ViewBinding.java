/*
 * Binds one order row's views to ChargeHolder's fields and routes clicks on three of them to its
 * handlers. Each view is looked up by id and cast, and a missing or wrongly typed view throws with
 * the quoted field description. The three clickable views are kept here so unbind can remove their
 * listeners. unbind then clears every field and may run only once.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarketChargeFragment$ChargeAdapter$ChargeHolder_ViewBinding implements Unbinder {
    private MarketChargeFragment.ChargeAdapter.ChargeHolder target;
    /**
     * Kept only so unbind can detach the listener; the holder's own field is nulled separately.
     */
    private View orderNumberClickView;
    private View function0ClickView;
    private View function1ClickView;

    @UiThread
    public MarketChargeFragment$ChargeAdapter$ChargeHolder_ViewBinding(final MarketChargeFragment.ChargeAdapter.ChargeHolder chargeHolder, View view) {
        this.target = chargeHolder;
        // Looked up once as a plain View for the listener, then cast for the typed field, so one
        // id serves both.
        View orderNumberView = Utils.findRequiredView(view, R.id.tv_order_no, "field 'orderNumberView' and method 'onOrderNumber'");
        chargeHolder.orderNumberView = Utils.castView(orderNumberView, R.id.tv_order_no, "field 'orderNumberView'", TextView.class);
        this.orderNumberClickView = orderNumberView;
        // The debounced listener drops repeat clicks that arrive before it resets, so a quick
        // double tap runs onOrderNumber once.
        orderNumberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                chargeHolder.onOrderNumber();
            }
        });
        chargeHolder.statusView = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'statusView'", TextView.class);
        chargeHolder.imageView = Utils.findRequiredViewAsType(view, R.id.sdv_preview, "field 'imageView'", SimpleDraweeView.class);
        chargeHolder.nameView = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'nameView'", TextView.class);
        chargeHolder.modelView = Utils.findRequiredViewAsType(view, R.id.tv_model, "field 'modelView'", TextView.class);
        chargeHolder.tipView = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'tipView'", TextView.class);
        chargeHolder.priceView = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'priceView'", TextView.class);
        chargeHolder.countView = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'countView'", TextView.class);
        View function0View = Utils.findRequiredView(view, R.id.tv_function_0, "field 'function0View' and method 'function0'");
        chargeHolder.function0View = Utils.castView(function0View, R.id.tv_function_0, "field 'function0View'", TextView.class);
        this.function0ClickView = function0View;
        function0View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                chargeHolder.function0();
            }
        });
        View function1View = Utils.findRequiredView(view, R.id.tv_function_1, "field 'function1View' and method 'function1'");
        chargeHolder.function1View = Utils.castView(function1View, R.id.tv_function_1, "field 'function1View'", TextView.class);
        this.function1ClickView = function1View;
        function1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                chargeHolder.function1();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is cleared before the fields, so a second call finds null and throws rather than
        // touching the views again.
        MarketChargeFragment.ChargeAdapter.ChargeHolder chargeHolder = this.target;
        if (chargeHolder != null) {
            this.target = null;
            chargeHolder.orderNumberView = null;
            chargeHolder.statusView = null;
            chargeHolder.imageView = null;
            chargeHolder.nameView = null;
            chargeHolder.modelView = null;
            chargeHolder.tipView = null;
            chargeHolder.priceView = null;
            chargeHolder.countView = null;
            chargeHolder.function0View = null;
            chargeHolder.function1View = null;
            // Removing the listeners means the anonymous classes, which capture the holder, are no
            // longer reachable from the views.
            this.orderNumberClickView.setOnClickListener(null);
            this.orderNumberClickView = null;
            this.function0ClickView.setOnClickListener(null);
            this.function0ClickView = null;
            this.function1ClickView.setOnClickListener(null);
            this.function1ClickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
