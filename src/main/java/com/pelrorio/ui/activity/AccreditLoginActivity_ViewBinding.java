/*
 * Binds AccreditLoginActivity's privacy view to onPrivacy through a debouncing click listener, and
 * removes that listener on unbind. The one-argument constructor searches the activity's decor
 * view.
 */
package com.pelrorio.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class AccreditLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AccreditLoginActivity target2;

    private View privacyView;

    @UiThread
    public AccreditLoginActivity_ViewBinding(AccreditLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target2.
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        target2 = null;

        privacyView.setOnClickListener(null);
        privacyView = null;

        super.unbind();
    }

    @UiThread
    public AccreditLoginActivity_ViewBinding(final AccreditLoginActivity target, View source) {
        super(target, source);
        target2 = target;

        View view;
        // findRequiredView fails if the layout has no tv_privacy view; the string names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onPrivacy'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacy();
            }
        });
    }
}
