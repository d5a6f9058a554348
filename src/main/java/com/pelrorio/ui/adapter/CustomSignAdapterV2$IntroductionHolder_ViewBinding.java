/*
 * Binds the single image view of an IntroductionHolder and clears it on unbind. No click handler
 * is set, so nothing else needs undoing.
 */
package com.pelrorio.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CustomSignAdapterV2$IntroductionHolder_ViewBinding implements Unbinder {
  private CustomSignAdapterV2.IntroductionHolder target;

  @UiThread
  public CustomSignAdapterV2$IntroductionHolder_ViewBinding(CustomSignAdapterV2.IntroductionHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no sdv_introduce view or if that view is not a SimpleDraweeView, so a
    // wrong layout fails when the holder is created.
    target.introductionView = Utils.findRequiredViewAsType(source, R.id.sdv_introduce, "field 'introductionView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSignAdapterV2.IntroductionHolder target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introductionView = null;
  }
}
