/*
 * Binds an online sign row to OnlineSignHolder. The constructor fills the holder's icon and
 * description fields and routes debounced clicks on the root view to onSign. unbind nulls those
 * fields and removes the click listener. The lookups throw if the layout lacks the ids, and unbind
 * throws if it is called a second time.
 */
package com.pelrorio.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OnlineSignAdapterV2$OnlineSignHolder_ViewBinding implements Unbinder {
  private OnlineSignAdapterV2.OnlineSignHolder target;

  private View rootView;

  @UiThread
  public OnlineSignAdapterV2$OnlineSignHolder_ViewBinding(final OnlineSignAdapterV2.OnlineSignHolder holder,
      View source) {
    this.target = holder;

    View view;
    holder.iconView = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'iconView'", SimpleDraweeView.class);
    holder.descriptionView = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'descriptionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_root, "method 'onSign'");
    this.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onSign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineSignAdapterV2.OnlineSignHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the holder fields stops the holder from referencing the row's views once it is
    // unbound.
    target.iconView = null;
    target.descriptionView = null;

    this.rootView.setOnClickListener(null);
    this.rootView = null;
  }
}
