/*
 * Wires an ItemHolder to the views inside one inflated item layout. The constructor looks up each
 * required view by id and stores it into the holder's fields. It also sends clicks on vg_root
 * through a debouncing listener to the holder's onClick. unbind undoes this by clearing every
 * field and the listener, and it works only once.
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

public class MarketGridFragment$MarketListAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private MarketGridFragment.MarketListAdapter.ItemHolder target;

  /**
   * Kept here so that unbind can detach the click listener from the same view after the holder's
   * own reference is cleared.
   */
  private View rootView;

  @UiThread
  public MarketGridFragment$MarketListAdapter$ItemHolder_ViewBinding(
      final MarketGridFragment.MarketListAdapter.ItemHolder target, View source) {
    this.target = target;

    View view;
    // vg_root fills the rootView field and also receives clicks. A missing required view throws,
    // and the message names the field.
    view = Utils.findRequiredView(source, R.id.vg_root, "field 'rootView' and method 'onClick'");
    target.rootView = view;
    rootView = view;
    // DebouncingOnClickListener ignores clicks that repeat before it re-enables itself, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Each lookup also checks the view's class. A missing id or a wrong type throws, and the
    // message carries the quoted field name.
    target.productView = Utils.findRequiredViewAsType(source, R.id.sdv_preview, "field 'productView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'modelView'", TextView.class);
    target.subPriceTitleView = Utils.findRequiredViewAsType(source, R.id.tv_sub_price_title, "field 'subPriceTitleView'", TextView.class);
    target.subPriceView = Utils.findRequiredViewAsType(source, R.id.tv_sub_price, "field 'subPriceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGridFragment.MarketListAdapter.ItemHolder target = this.target;
    // A repeated unbind fails here instead of clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.productView = null;
    target.nameView = null;
    target.priceView = null;
    target.modelView = null;
    target.subPriceTitleView = null;
    target.subPriceView = null;

    // Uses this object's own copy of the view, because the holder's rootView is already null. The
    // view then no longer calls back into the old holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
