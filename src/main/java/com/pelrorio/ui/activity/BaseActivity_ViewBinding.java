/*
 * Binds BaseActivity's optional back views: tv_left_title and iv_left are looked up with plain
 * findViewById. Each one present gets a debounced listener calling target.finish(), while absent
 * ones are skipped. unbind detaches whatever was bound and throws on a second call. It is marked
 * @CallSuper, so subclass bindings such as ArtSignShareActivity_ViewBinding must chain to it.
 */
package com.pelrorio.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.braroro.fonttypefacedemo.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View leftTitleView;

  private View leftIconView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // A plain lookup rather than a required one because finish is bound with @Optional, so layouts
    // without a title bar still bind.
    view = source.findViewById(R.id.tv_left_title);
    if (view != null) {
      leftTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.finish();
        }
      });
    }
    view = source.findViewById(R.id.iv_left);
    if (view != null) {
      leftIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.finish();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These null checks mirror the constructor, where either view may have been absent.
    if (leftTitleView != null) {
      leftTitleView.setOnClickListener(null);
      leftTitleView = null;
    }
    if (leftIconView != null) {
      leftIconView.setOnClickListener(null);
      leftIconView = null;
    }
  }
}
