/*
 * Connects a DetailImageHolder to its row view. The constructor finds the image view and its
 * ConstraintLayout root by id and stores them in the holder; unbind clears both. A lookup fails at
 * once if its id is absent or the view has another type, and unbind may run only once.
 */
package com.pelrorio.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarketPackageFragment$MarketPackageDetailAdapter$DetailImageHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.DetailImageHolder target;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$DetailImageHolder_ViewBinding(MarketPackageFragment.MarketPackageDetailAdapter.DetailImageHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'imageView'", SimpleDraweeView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.vg_root, "field 'containerView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.DetailImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before its fields, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.imageView = null;
    target.containerView = null;
  }
}
