/*
 * Looks up the title, container, price and buy views in the activity's decor view or a supplied
 * root, and stores them in the target activity's fields. Clicks on the buy view are routed to
 * onBuy through a debouncing listener. unbind reverses this: it nulls the fields, removes the
 * click listener and then lets the base binding clear its own part. A binding can be unbound only
 * once; a second call throws IllegalStateException.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MarketGoodsActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was attached to, after
     * the activity's field is already nulled.
     */
    private View view9;

    @UiThread
    public MarketGoodsActivity_ViewBinding(MarketGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketGoodsActivity_ViewBinding(final MarketGoodsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        target.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);

        // One lookup serves both the buyView field and the onBuy click, and the description names
        // both uses, so a missing tv_buy reports each of them.
        View v = Utils.findRequiredView(source, R.id.tv_buy, "field 'buyView' and method 'onBuy'");
        target.buyView = Utils.castView(v, R.id.tv_buy, "field 'buyView'", TextView.class);
        this.view9 = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuy();
            }
        });
    }

    @Override
    public void unbind() {
        MarketGoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.containerView = null;
        target.priceView = null;
        target.buyView = null;

        this.view9.setOnClickListener(null);
        this.view9 = null;

        super.unbind();
    }
}
