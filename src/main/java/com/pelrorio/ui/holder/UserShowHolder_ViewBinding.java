/*
 * Wires UserShowHolder's views and taps. The constructor looks up each required view, casts it
 * into the holder's field, and attaches a debouncing listener that forwards taps to onPreview,
 * onVideo or onDesign. The clicked views are kept so unbind can detach them. unbind clears the
 * holder fields and listeners, and throws IllegalStateException if called twice.
 */
package com.pelrorio.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserShowHolder_ViewBinding implements Unbinder {
  private UserShowHolder target;

  private View designView;

  private View imageClickView;

  private View stampClickView;

  @UiThread
  public UserShowHolder_ViewBinding(final UserShowHolder target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_sign_user_name_style, "field 'nameView'", TextView.class);
    // One local view is reused for each lookup; findRequiredView throws if a view id is absent,
    // naming the field or method in the message.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'imageView' and method 'onPreview'");
    target.imageView = Utils.castView(view, R.id.iv_sign, "field 'imageView'", SimpleDraweeView.class);
    imageClickView = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly, so one fast double
    // tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stamp, "field 'videoView' and method 'onVideo'");
    target.videoView = Utils.castView(view, R.id.iv_stamp, "field 'videoView'", ImageView.class);
    stampClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideo();
      }
    });
    // tv_design has no holder field; it is kept here only to clear its listener on unbind.
    view = Utils.findRequiredView(source, R.id.tv_design, "method 'onDesign'");
    designView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDesign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserShowHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nameView = null;
    target.imageView = null;
    target.videoView = null;

    imageClickView.setOnClickListener(null);
    imageClickView = null;
    stampClickView.setOnClickListener(null);
    stampClickView = null;
    designView.setOnClickListener(null);
    designView = null;
  }
}
