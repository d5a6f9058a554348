/*
 * ButterKnife binding for CustomSignListActivity: the constructor finds the required tv_left_title
 * view in the source (the window's decor view by default) and stores it in backView. unbind clears
 * it before running the base binding's unbind.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class CustomSignListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomSignListActivity target;

  @UiThread
  public CustomSignListActivity_ViewBinding(CustomSignListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomSignListActivity_ViewBinding(CustomSignListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.backView = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'backView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomSignListActivity target = this.target;
    // A second unbind fails with IllegalStateException, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;

    super.unbind();
  }
}
