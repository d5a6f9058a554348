/*
 * Binds SignPayActivity's three container views and routes cb_insure check changes to onInsure,
 * then detaches and clears them in unbind, where a second call throws IllegalStateException.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class SignPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignPayActivity target;

  private View insureCheckView;

  @UiThread
  public SignPayActivity_ViewBinding(SignPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignPayActivity_ViewBinding(final SignPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These are plain View lookups without a cast; each throws with the quoted field name if the
    // id is missing.
    target.resultContainerView = Utils.findRequiredView(source, R.id.ll_product_item_container, "field 'resultContainerView'");
    target.insureContainerView = Utils.findRequiredView(source, R.id.ll_insure_container, "field 'insureContainerView'");
    target.requestContainerView = Utils.findRequiredView(source, R.id.ll_request_container, "field 'requestContainerView'");
    // cb_insure has no field in the activity; the view is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.cb_insure, "method 'onInsure'");
    insureCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards the button and its new checked state on each change.
        target.onInsure(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    SignPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultContainerView = null;
    target.insureContainerView = null;
    target.requestContainerView = null;

    ((CompoundButton) insureCheckView).setOnCheckedChangeListener(null);
    insureCheckView = null;

    super.unbind();
  }
}
