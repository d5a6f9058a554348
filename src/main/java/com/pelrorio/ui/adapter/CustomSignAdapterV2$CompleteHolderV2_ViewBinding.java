/*
 * Attaches a CompleteHolderV2 to its row. It stores the nested RecyclerView in containerView,
 * which the holder's constructor then gives an adapter. Taps on the charge view go to onCharge.
 * unbind clears both, and only once.
 */
package com.pelrorio.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class CustomSignAdapterV2$CompleteHolderV2_ViewBinding implements Unbinder {
  private CustomSignAdapterV2.CompleteHolderV2 target;

  private View viewCharge;

  @UiThread
  public CustomSignAdapterV2$CompleteHolderV2_ViewBinding(final CustomSignAdapterV2.CompleteHolderV2 target,
      View source) {
    this.target = target;

    View view;
    // The lookup checks the type, so a view under rv_container that is not a RecyclerView makes it
    // throw when the holder is built.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'containerView'", RecyclerView.class);
    // tv_charge has only a click handler and no field, so this view is kept only in viewCharge,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onCharge'");
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharge(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSignAdapterV2.CompleteHolderV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is nulled here; the adapter that the holder set on containerView stays
    // attached to it.
    target.containerView = null;

    viewCharge.setOnClickListener(null);
    viewCharge = null;
  }
}
