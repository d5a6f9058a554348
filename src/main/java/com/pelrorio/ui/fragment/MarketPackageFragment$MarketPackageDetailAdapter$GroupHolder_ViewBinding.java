/*
 * Connects a GroupHolder to its row. The heading text view and the nested RecyclerView are found
 * by id and stored in the holder before the holder's constructor sets the heading and nested
 * adapter on them; unbind nulls both. A missing id or wrong view type fails during construction,
 * and a second unbind throws.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketPackageFragment$MarketPackageDetailAdapter$GroupHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.GroupHolder target;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$GroupHolder_ViewBinding(MarketPackageFragment.MarketPackageDetailAdapter.GroupHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'containerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.containerView = null;
  }
}
