/*
 * Connects a DetailImageHolder to its item layout: the constructor finds the image view and the
 * root ConstraintLayout in source and stores them in the holder's fields. Each lookup fails with a
 * message naming the field if the view is missing or is another type. unbind later nulls both
 * fields and can run only once.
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

public class MarketGoodsFragment$MarketGoodsGroupDetailAdapter$DetailImageHolder_ViewBinding implements Unbinder {
  private MarketGoodsFragment.MarketGoodsGroupDetailAdapter.DetailImageHolder target;

  @UiThread
  public MarketGoodsFragment$MarketGoodsGroupDetailAdapter$DetailImageHolder_ViewBinding(
      MarketGoodsFragment.MarketGoodsGroupDetailAdapter.DetailImageHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'imageView'", SimpleDraweeView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.vg_root, "field 'containerView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsFragment.MarketGoodsGroupDetailAdapter.DetailImageHolder target = this.target;
    // target is cleared before any field is touched, so a second unbind throws here instead of
    // nulling fields on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.containerView = null;
  }
}
