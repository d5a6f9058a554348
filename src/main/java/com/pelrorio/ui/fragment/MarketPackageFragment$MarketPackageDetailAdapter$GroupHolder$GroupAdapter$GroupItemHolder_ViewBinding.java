/*
 * Connects a group item row to its GroupItemHolder. The image, name, model, count and price views
 * are looked up by id and stored in the holder, and the row root gets a click listener that calls
 * the holder's onClick. unbind clears the views, removes that listener and forgets the root; a
 * second unbind throws IllegalStateException.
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

public class MarketPackageFragment$MarketPackageDetailAdapter$GroupHolder$GroupAdapter$GroupItemHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.GroupHolder.GroupAdapter.GroupItemHolder target;

  /**
   * The root is kept here so unbind can still remove its listener after the holder's fields are
   * nulled.
   */
  private View clickView;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$GroupHolder$GroupAdapter$GroupItemHolder_ViewBinding(final MarketPackageFragment.MarketPackageDetailAdapter.GroupHolder.GroupAdapter.GroupItemHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'imageView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'modelView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    // This root is only a click target and is never stored in the holder, so the lookup does not
    // check its type.
    clickView = Utils.findRequiredView(source, R.id.vg_root, "method 'onClick'");
    // The debouncing listener drops repeat taps that arrive before it re-enables itself, so rapid
    // taps do not each call onClick and open another goods screen.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.GroupHolder.GroupAdapter.GroupItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameView = null;
    target.modelView = null;
    target.countView = null;
    target.priceView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
