/*
 * Connects a UserSignHolder to its item layout. The constructor finds each required view by id,
 * fills the holder's nine view fields, and puts a debounced click listener on eight views, each
 * forwarding to one holder method. Every view that gets a listener is also kept in a field of this
 * class so unbind can remove the listener and drop the reference. unbind may run once; a second
 * call throws because target is already null.
 */
package com.pelrorio.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExpertSignAdapterV2$UserSignHolder_ViewBinding implements Unbinder {
  private ExpertSignAdapterV2.UserSignHolder target;

  /**
   * Same view object as target.productView; it is held here separately because the holder's field
   * is cleared in unbind before the listeners are removed.
   */
  private View previewView;

  private View copybookView;

  private View stampView;

  private View modifyView;

  private View imitateView;

  private View watchView;

  /**
   * Holds the tv_comment button, which is a different view from the holder's commentView field
   * (tv_comment_content).
   */
  private View commentButtonView;

  private View shareView;

  @UiThread
  public ExpertSignAdapterV2$UserSignHolder_ViewBinding(final ExpertSignAdapterV2.UserSignHolder target,
      View source) {
    this.target = target;

    View view;
    // The sdv_preview view is looked up once and then used in two roles, as the productView field
    // and as the click source for onPreview; castView checks that it is a SimpleDraweeView before
    // the assignment.
    view = Utils.findRequiredView(source, R.id.sdv_preview, "field 'productView' and method 'onPreview'");
    target.productView = Utils.castView(view, R.id.sdv_preview, "field 'productView'", SimpleDraweeView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreview();
      }
    });
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusView'", TextView.class);
    target.signNameView = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'signNameView'", TextView.class);
    target.signExpertView = Utils.findRequiredViewAsType(source, R.id.tv_sign_category_name, "field 'signExpertView'", TextView.class);
    target.payView = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'payView'", TextView.class);
    target.finishView = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'finishView'", TextView.class);
    target.extraView = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'extraView'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'commentView'", TextView.class);
    // Typed only as ViewGroup because the holder shows or hides this container as a whole and
    // never reads its children.
    target.functionView = Utils.findRequiredViewAsType(source, R.id.cl_function, "field 'functionView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_copybook, "method 'onCopybook'");
    copybookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopybook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stamp, "method 'onStamp'");
    stampView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStamp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify, "method 'onModify'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_imitate, "method 'onImitate'");
    imitateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImitate();
      }
    });
    // Clicks on tv_watch go to onVideo; the method name does not follow the view id.
    view = Utils.findRequiredView(source, R.id.tv_watch, "method 'onVideo'");
    watchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onComment'");
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertSignAdapterV2.UserSignHolder target = this.target;
    // Clearing this.target first means a repeated call is caught by the check above, before any
    // field is touched a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productView = null;
    target.statusView = null;
    target.signNameView = null;
    target.signExpertView = null;
    target.payView = null;
    target.finishView = null;
    target.extraView = null;
    target.commentView = null;
    target.functionView = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // closure that points back at the holder.
    previewView.setOnClickListener(null);
    previewView = null;
    copybookView.setOnClickListener(null);
    copybookView = null;
    stampView.setOnClickListener(null);
    stampView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    imitateView.setOnClickListener(null);
    imitateView = null;
    watchView.setOnClickListener(null);
    watchView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
