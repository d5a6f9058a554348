/*
 * Binds MarketGridActivity's title view, as a TextView, and its container view from the decor view
 * or a given root, and clears both again on unbind before deferring to the base binding. A
 * required view missing from the layout fails at bind time, and unbinding twice throws
 * IllegalStateException.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketGridActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MarketGridActivity target;

    @UiThread
    public MarketGridActivity_ViewBinding(MarketGridActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MarketGridActivity_ViewBinding(MarketGridActivity target, View source) {
        super(target, source);
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        target.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
    }

    @Override
    public void unbind() {
        // The target is copied and the field nulled first, so a repeated unbind hits the guard
        // instead of touching cleared fields.
        MarketGridActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.containerView = null;

        super.unbind();
    }
}
