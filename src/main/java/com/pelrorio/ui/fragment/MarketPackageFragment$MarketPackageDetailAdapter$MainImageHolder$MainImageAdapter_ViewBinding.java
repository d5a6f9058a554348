/*
 * Binds the imageView field of a MainImageAdapter to the image view inside one inflated page. Each
 * ButterKnife.bind in instantiateItem builds one of these, so the field ends up pointing at the
 * newest page. unbind nulls the field and throws if called twice.
 */
package com.pelrorio.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarketPackageFragment$MarketPackageDetailAdapter$MainImageHolder$MainImageAdapter_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.MainImageHolder.MainImageAdapter target;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$MainImageHolder$MainImageAdapter_ViewBinding(MarketPackageFragment.MarketPackageDetailAdapter.MainImageHolder.MainImageAdapter target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.MainImageHolder.MainImageAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
