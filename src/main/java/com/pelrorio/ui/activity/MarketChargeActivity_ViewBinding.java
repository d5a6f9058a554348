/*
 * Butter Knife binding for MarketChargeActivity. The constructor finds the title and container
 * views in the given source view, or by default in the window's decor view, and stores them in the
 * activity's fields. unbind clears those fields and then the base bindings.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketChargeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketChargeActivity target;

  @UiThread
  public MarketChargeActivity_ViewBinding(MarketChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketChargeActivity_ViewBinding(MarketChargeActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequired throws if the id is missing from the layout, naming the field in its message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
  }

  @Override
  public void unbind() {
    MarketChargeActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleView = null;
    target.containerView = null;

    super.unbind();
  }
}
