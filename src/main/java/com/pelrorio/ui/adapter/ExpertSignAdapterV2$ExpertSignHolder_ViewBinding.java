/*
 * Connects an ExpertSignHolder to its item layout. The constructor looks up five required child
 * views by id, casts each to its widget type and stores it in the holder's fields, then puts a
 * debounced click listener on the item container that calls the holder's onClick. unbind reverses
 * all of this, and it can run only once per binding.
 */
package com.pelrorio.ui.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExpertSignAdapterV2$ExpertSignHolder_ViewBinding implements Unbinder {
  private ExpertSignAdapterV2.ExpertSignHolder target;

  /**
   * Kept only so unbind can take the click listener off the container view again.
   */
  private View itemContainerView;

  @UiThread
  public ExpertSignAdapterV2$ExpertSignHolder_ViewBinding(final ExpertSignAdapterV2.ExpertSignHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.sdv_preview, "field 'imageView'", SimpleDraweeView.class);
    target.signNameView = Utils.findRequiredViewAsType(source, R.id.tv_expert_sign_name, "field 'signNameView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.featureView = Utils.findRequiredViewAsType(source, R.id.tv_feature, "field 'featureView'", TextView.class);
    target.identificationView = Utils.findRequiredViewAsType(source, R.id.rb_identification, "field 'identificationView'", RatingBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_sign_container, "method 'onClick'");
    itemContainerView = view;
    // The anonymous listener captures the final target parameter rather than the field, so clicks
    // still reach the holder even though the field is set to null later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertSignAdapterV2.ExpertSignHolder target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.signNameView = null;
    target.nameView = null;
    target.featureView = null;
    target.identificationView = null;

    itemContainerView.setOnClickListener(null);
    itemContainerView = null;
  }
}
