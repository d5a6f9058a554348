/*
 * Stores the sale row's name, description and price text views, found by id, in a SaleHolder so
 * bindSale can fill them, and nulls all three on unbind. A lookup fails at construction for a
 * missing view or one that is not a TextView. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketPackageFragment$MarketPackageDetailAdapter$SaleHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.SaleHolder target;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$SaleHolder_ViewBinding(MarketPackageFragment.MarketPackageDetailAdapter.SaleHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.SaleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.descriptionView = null;
    target.priceView = null;
  }
}
