/*
 * Wires a ModelHolder to its item views. The constructor looks up six required views by id with a
 * type check and stores them into the holder. It then attaches a debouncing click listener to
 * vg_root that calls the holder's onClick. vg_root is kept only here for unbind, not in the
 * holder. unbind clears the fields and the listener and throws on a second call.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarketModelChooseFragment$ModelAdapter$ModelHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeat call throw.
   */
  private MarketModelChooseFragment.ModelAdapter.ModelHolder target;

  /**
   * The only reference to vg_root, kept so unbind can remove its listener.
   */
  private View rootView;

  @UiThread
  public MarketModelChooseFragment$ModelAdapter$ModelHolder_ViewBinding(
      final MarketModelChooseFragment.ModelAdapter.ModelHolder target, View source) {
    this.target = target;

    View view;
    target.productView = Utils.findRequiredViewAsType(source, R.id.sdv_preview, "field 'productView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'modelView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    target.subPriceView = Utils.findRequiredViewAsType(source, R.id.tv_sub_price, "field 'subPriceView'", TextView.class);
    target.subPriceTitleView = Utils.findRequiredViewAsType(source, R.id.tv_sub_price_title, "field 'subPriceTitleView'", TextView.class);
    // The lookup is required but untyped, and the message names only the click method because the
    // holder has no field for this view.
    view = Utils.findRequiredView(source, R.id.vg_root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketModelChooseFragment.ModelAdapter.ModelHolder target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productView = null;
    target.nameView = null;
    target.modelView = null;
    target.priceView = null;
    target.subPriceView = null;
    target.subPriceTitleView = null;

    // Detaching the listener stops later taps from reaching a holder whose fields are cleared.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
