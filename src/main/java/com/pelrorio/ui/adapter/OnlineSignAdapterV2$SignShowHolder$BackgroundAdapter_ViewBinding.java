/*
 * Assigns the background page's image view to the BackgroundAdapter's backgroundView field, and
 * unbind clears it again. The adapter binds each page it inflates, so the field holds whichever
 * page view was bound last. unbind throws if the bindings were already cleared.
 */
package com.pelrorio.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OnlineSignAdapterV2$SignShowHolder$BackgroundAdapter_ViewBinding implements Unbinder {
  private OnlineSignAdapterV2.SignShowHolder.BackgroundAdapter target;

  @UiThread
  public OnlineSignAdapterV2$SignShowHolder$BackgroundAdapter_ViewBinding(
      OnlineSignAdapterV2.SignShowHolder.BackgroundAdapter target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'backgroundView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineSignAdapterV2.SignShowHolder.BackgroundAdapter target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.backgroundView = null;
  }
}
