/*
 * Finds the title text view by id and stores it in a TitleHolder for bindTitle, then nulls it on
 * unbind. Construction fails if the view is missing or is not a TextView, and a second unbind
 * throws.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketPackageFragment$MarketPackageDetailAdapter$TitleHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.TitleHolder target;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$TitleHolder_ViewBinding(MarketPackageFragment.MarketPackageDetailAdapter.TitleHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
