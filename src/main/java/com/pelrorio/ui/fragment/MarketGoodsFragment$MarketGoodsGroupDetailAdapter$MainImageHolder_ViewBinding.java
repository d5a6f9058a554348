/*
 * Looks up the ViewPager in a MainImageHolder's item view and stores it in the holder, which then
 * attaches its image adapter to it. The lookup fails with the field's name if the pager is missing
 * or is another type. unbind drops the reference and throws on a repeated call, because it clears
 * target before anything else.
 */
package com.pelrorio.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketGoodsFragment$MarketGoodsGroupDetailAdapter$MainImageHolder_ViewBinding implements Unbinder {
  private MarketGoodsFragment.MarketGoodsGroupDetailAdapter.MainImageHolder target;

  @UiThread
  public MarketGoodsFragment$MarketGoodsGroupDetailAdapter$MainImageHolder_ViewBinding(
      MarketGoodsFragment.MarketGoodsGroupDetailAdapter.MainImageHolder target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsFragment.MarketGoodsGroupDetailAdapter.MainImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
