/*
 * Connects a ScriptHolder to the views of its row. The constructor looks up the preview image and
 * the name text and stores them in the holder's fields. It also routes clicks on the preview,
 * imitate and watch views to the holder's handlers. unbind undoes all of this, and only once.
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

public class CustomSignAdapterV2$CompleteHolderV2$ScriptAdapter$ScriptHolder_ViewBinding implements Unbinder {
  private CustomSignAdapterV2.CompleteHolderV2.ScriptAdapter.ScriptHolder target;

  /**
   * Views that carry a click listener are kept here so unbind can detach them; nameView has no
   * click handler, so it needs no such field.
   */
  private View viewPreview;

  private View viewImitate;

  private View viewWatch;

  @UiThread
  public CustomSignAdapterV2$CompleteHolderV2$ScriptAdapter$ScriptHolder_ViewBinding(final CustomSignAdapterV2.CompleteHolderV2.ScriptAdapter.ScriptHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row's layout has no view with this id, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.sdv_preview, "field 'imageView' and method 'onPreview'");
    // One view serves both the imageView field and the onPreview click, so it is looked up once
    // and then cast.
    target.imageView = Utils.castView(view, R.id.sdv_preview, "field 'imageView'", SimpleDraweeView.class);
    viewPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreview(p0);
      }
    });
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'nameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_imitate, "method 'onImitate'");
    viewImitate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImitate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_watch, "method 'onWatch'");
    viewWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onWatch takes no argument, so the clicked view is dropped here.
        target.onWatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSignAdapterV2.CompleteHolderV2.ScriptAdapter.ScriptHolder target = this.target;
    // A second unbind fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameView = null;

    // Removing the listeners releases the anonymous classes, which hold the final target, so the
    // views no longer keep the holder reachable.
    viewPreview.setOnClickListener(null);
    viewPreview = null;
    viewImitate.setOnClickListener(null);
    viewImitate = null;
    viewWatch.setOnClickListener(null);
    viewWatch = null;
  }
}
