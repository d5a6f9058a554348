/*
 * Wires ArtSignShareActivity's bound fields and click methods to the views of its layout, after
 * the superclass has wired the base title bar views. Required lookups throw if a view is missing
 * or has the wrong type. The three share buttons get debounced listeners that call the matching
 * activity method, and their views are kept so unbind can detach those listeners.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class ArtSignShareActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ArtSignShareActivity target;

  private View shareWechatView;

  private View shareQqView;

  private View shareMomentsView;

  @UiThread
  public ArtSignShareActivity_ViewBinding(ArtSignShareActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtSignShareActivity_ViewBinding(final ArtSignShareActivity target, View source) {
    // Runs first so the base class's optional back views are bound before this class's views.
    super(target, source);

    this.target = target;

    View view;
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mShareView'", ImageView.class);
    // Only the field is set here; the save view's click listener is attached in
    // ArtSignShareActivity.loadData instead.
    target.mSaveView = Utils.findRequiredView(source, R.id.ll_save_img, "field 'mSaveView'");
    view = Utils.findRequiredView(source, R.id.ll_share_wechat, "method 'onShareWechat'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_qq, "method 'onShareQQ'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_moments, "method 'onShareMoments'");
    shareMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareMoments();
      }
    });
  }

  @Override
  public void unbind() {
    ArtSignShareActivity target = this.target;
    // A second unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareView = null;
    target.mSaveView = null;

    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareMomentsView.setOnClickListener(null);
    shareMomentsView = null;

    // Called last so the base bindings are cleared after this class's own.
    super.unbind();
  }
}
