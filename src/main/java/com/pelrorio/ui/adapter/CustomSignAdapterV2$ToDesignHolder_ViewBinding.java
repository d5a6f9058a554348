/*
 * Fills the name and deadline text fields of ToDesignHolder from the row and clears them on
 * unbind; this row has no click handling.
 */
package com.pelrorio.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class CustomSignAdapterV2$ToDesignHolder_ViewBinding implements Unbinder {
  private CustomSignAdapterV2.ToDesignHolder target;

  @UiThread
  public CustomSignAdapterV2$ToDesignHolder_ViewBinding(CustomSignAdapterV2.ToDesignHolder target, View source) {
    this.target = target;

    // Both lookups check for TextView, so the holder's bindSign can call setText without casting.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mDeadLineTv = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'mDeadLineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSignAdapterV2.ToDesignHolder target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mDeadLineTv = null;
  }
}
