/*
 * Extends the parent binding with the ad container: the constructor runs the parent's binding,
 * then requires adView as a FrameLayout in mAdView; unbind clears that field before the parent's
 * fields, and a second unbind throws IllegalStateException.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class OnlineSignFragment_ViewBinding extends EmptyRecyclerFragment_ViewBinding {
  private OnlineSignFragment target;

  @UiThread
  public OnlineSignFragment_ViewBinding(OnlineSignFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OnlineSignFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mAdView = null;
      super.unbind();
    }
  }
}
