/*
 * Fills the single image field of a MainImageAdapter from a page view, failing with the field's
 * name if the SimpleDraweeView is absent or is another type. The adapter has one field, so each
 * new binding overwrites what the previous page set. unbind nulls the field and throws if it is
 * called a second time.
 */
package com.pelrorio.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarketGoodsFragment$MarketGoodsGroupDetailAdapter$MainImageHolder$MainImageAdapter_ViewBinding implements Unbinder {
  private MarketGoodsFragment.MarketGoodsGroupDetailAdapter.MainImageHolder.MainImageAdapter target;

  @UiThread
  public MarketGoodsFragment$MarketGoodsGroupDetailAdapter$MainImageHolder$MainImageAdapter_ViewBinding(
      MarketGoodsFragment.MarketGoodsGroupDetailAdapter.MainImageHolder.MainImageAdapter target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsFragment.MarketGoodsGroupDetailAdapter.MainImageHolder.MainImageAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
