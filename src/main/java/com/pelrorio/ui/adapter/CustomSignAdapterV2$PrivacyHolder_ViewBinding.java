/*
 * Stores the privacy row's view in PrivacyHolder.privacyView and nulls it on unbind; the holder
 * sets the click on that view itself.
 */
package com.pelrorio.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class CustomSignAdapterV2$PrivacyHolder_ViewBinding implements Unbinder {
  private CustomSignAdapterV2.PrivacyHolder target;

  @UiThread
  public CustomSignAdapterV2$PrivacyHolder_ViewBinding(CustomSignAdapterV2.PrivacyHolder target, View source) {
    this.target = target;

    // No type check is made, since the holder only needs a View to attach its listener to; unbind
    // leaves that listener in place.
    target.privacyView = Utils.findRequiredView(source, R.id.privacyView, "field 'privacyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSignAdapterV2.PrivacyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyView = null;
  }
}
