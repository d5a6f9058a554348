/*
 * Binds a HavePushedModifyRecordHolder. The two preview containers are stored as plain Views. The
 * check-script text view is stored as enterView and also wired to onCheckScript. unbind nulls the
 * three fields, removes that listener and refuses a second call.
 */
package com.pelrorio.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class CustomSignAdapterV2$HavePushedModifyRecordHolder_ViewBinding implements Unbinder {
  private CustomSignAdapterV2.HavePushedModifyRecordHolder target;

  private View viewCheckScript;

  @UiThread
  public CustomSignAdapterV2$HavePushedModifyRecordHolder_ViewBinding(
      final CustomSignAdapterV2.HavePushedModifyRecordHolder target, View source) {
    this.target = target;

    View view;
    // The left and right containers stay untyped Views, because the holder later finds a separate
    // sdv_preview inside each one.
    target.leftContainer = Utils.findRequiredView(source, R.id.container_left_item, "field 'leftContainer'");
    target.rightContainer = Utils.findRequiredView(source, R.id.container_right_item, "field 'rightContainer'");
    // A single lookup serves both the enterView field and the onCheckScript click.
    view = Utils.findRequiredView(source, R.id.tv_check_script, "field 'enterView' and method 'onCheckScript'");
    target.enterView = Utils.castView(view, R.id.tv_check_script, "field 'enterView'", TextView.class);
    viewCheckScript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckScript(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSignAdapterV2.HavePushedModifyRecordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftContainer = null;
    target.rightContainer = null;
    target.enterView = null;

    // The listener is removed through the kept view, because enterView on the target has already
    // been nulled above.
    viewCheckScript.setOnClickListener(null);
    viewCheckScript = null;
  }
}
