/*
 * Adds the design button's click handler on top of the parent's view bindings. unbind detaches the
 * handler before the parent clears its own fields.
 */
package com.pelrorio.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class CustomSignFragment_ViewBinding extends EmptyRecyclerFragment_ViewBinding {
    private CustomSignFragment target;
    private View designView;

    @UiThread
    public CustomSignFragment_ViewBinding(final CustomSignFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the view is missing, and the description text goes into
        // that error message.
        view = Utils.findRequiredView(source, R.id.fl_design, "method 'onSign'");
        designView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSign();
            }
        });
    }

    @Override
    public void unbind() {
        CustomSignFragment target = this.target;
        // A second unbind throws. The target is cleared before the listener is removed, and
        // super.unbind then clears the shared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        designView.setOnClickListener(null);
        designView = null;

        super.unbind();
    }
}
