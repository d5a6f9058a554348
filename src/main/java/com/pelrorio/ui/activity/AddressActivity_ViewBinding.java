/*
 * Connects AddressActivity's title, plus button and container fields to layout views, and wires
 * the plus button to onAddress through a debouncing listener. unbind clears those fields and the
 * listener before calling the base binding, and it can run only once.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class AddressActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddressActivity target3;

    private View addButtonView;

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        AddressActivity target = this.target3;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target3 = null;

        target.titleView = null;
        target.addView = null;
        target.containerView = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;

        super.unbind();
    }

    @UiThread
    public AddressActivity_ViewBinding(final AddressActivity target, View source) {
        super(target, source);
        this.target3 = target;

        View view;
        
        // Each required lookup throws if the id is missing; typed lookups also throw if the view
        // has another type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        
        // One view serves both the addView field and the click handler, so it is found once and
        // cast afterwards.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'addView' and method 'onAddress'");
        target.addView = Utils.castView(view, R.id.iv_right, "field 'addView'", ImageView.class);
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddress();
            }
        });
        
        target.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
    }
}
