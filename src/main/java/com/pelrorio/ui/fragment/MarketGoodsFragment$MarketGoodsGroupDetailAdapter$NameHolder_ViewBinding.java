/*
 * Binds the name TextView of a NameHolder from its item view, failing with the field's name when
 * the view is absent or is not a TextView. unbind clears target and then the holder's field, so a
 * second call throws IllegalStateException instead of nulling fields twice.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketGoodsFragment$MarketGoodsGroupDetailAdapter$NameHolder_ViewBinding implements Unbinder {
  private MarketGoodsFragment.MarketGoodsGroupDetailAdapter.NameHolder target;

  @UiThread
  public MarketGoodsFragment$MarketGoodsGroupDetailAdapter$NameHolder_ViewBinding(
      MarketGoodsFragment.MarketGoodsGroupDetailAdapter.NameHolder target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsFragment.MarketGoodsGroupDetailAdapter.NameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
  }
}
