/*
 * Connects SignProductPreviewActivity's views to its fields and click handlers, and undoes that on
 * unbind. The constructor looks up the preview and three buttons in source, each lookup required
 * so a missing view throws. It stores each button in a field and gives it a debouncing listener
 * that calls onSave, onGallery or onDesign. unbind clears the target's fields, removes those
 * listeners and then lets the base binding clear its own.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SignProductPreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SignProductPreviewActivity target;

  private View view2131296360;

  private View view2131296358;

  private View view2131296357;

  @UiThread
  public SignProductPreviewActivity_ViewBinding(SignProductPreviewActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignProductPreviewActivity_ViewBinding(final SignProductPreviewActivity target,
      View source) {
    // The base binding handles the BaseActivity fields before this class's own views are bound.
    super(target, source);

    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.sdv_preview, "field 'mPreview'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'mSaveView' and method 'onSave'");
    target.mSaveView = Utils.castView(view, R.id.bt_save, "field 'mSaveView'", Button.class);
    // Keeps the save button so unbind can remove its listener; the other two view fields do the
    // same for the gallery and design buttons.
    view2131296360 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap starts at most one save
    // fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gallery, "field 'mGalleryView' and method 'onGallery'");
    target.mGalleryView = Utils.castView(view, R.id.bt_gallery, "field 'mGalleryView'", Button.class);
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_design, "field 'mDesignView' and method 'onDesign'");
    target.mDesignView = Utils.castView(view, R.id.bt_design, "field 'mDesignView'", Button.class);
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDesign();
      }
    });
  }

  @Override
  public void unbind() {
    SignProductPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind hits the check above instead of touching null views.
    this.target = null;

    target.mPreview = null;
    target.mSaveView = null;
    target.mGalleryView = null;
    target.mDesignView = null;

    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;

    // The base cleanup runs last, after this class's own fields and listeners are released.
    super.unbind();
  }
}
