/*
 * Finds the photo ViewPager by id and stores it in a MainImageHolder. This must happen before the
 * holder attaches its page adapter. unbind nulls the field and rejects a second call with
 * IllegalStateException.
 */
package com.pelrorio.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketPackageFragment$MarketPackageDetailAdapter$MainImageHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.MainImageHolder target;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$MainImageHolder_ViewBinding(MarketPackageFragment.MarketPackageDetailAdapter.MainImageHolder target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.MainImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
