/*
 * Wires BaseCommentDialog's annotated fields and handler methods to the views of its content
 * layout. Each required view is looked up by id and stored on the dialog. It then gets either a
 * click listener or a text watcher that calls the matching dialog method. Views that carry
 * listeners are also kept here, so unbind can detach them after the dialog's fields have been
 * cleared. Construction needs the layout already set, and unbind may run only once.
 */
package com.pelrorio.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class BaseCommentDialog_ViewBinding implements Unbinder {
  private BaseCommentDialog target;

  private View ignoreClickView;
  private View badClickView;
  private View praiseClickView;
  private View contentInputView;
  private TextWatcher contentWatcher;
  private View submitClickView;

  @UiThread
  public BaseCommentDialog_ViewBinding(BaseCommentDialog target) {
    // Searches from the window's decor view, so the dialog must already have a window with its
    // content view set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCommentDialog_ViewBinding(final BaseCommentDialog target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id, so a layout change shows up at bind
    // time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.vg_ignore, "field 'ignoreView' and method 'onCancel'");
    target.ignoreView = view;
    ignoreClickView = view;
    // The debouncing listener filters rapid repeat taps before calling onCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_bad, "field 'badView' and method 'onFeedback'");
    target.badView = view;
    badClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_praise, "field 'praiseView' and method 'onPraise'");
    target.praiseView = view;
    praiseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPraise();
      }
    });
    // editView only gets a field; no handler is attached, since the dialog never reacts to taps on
    // it directly.
    target.editView = Utils.findRequiredView(source, R.id.vg_edit, "field 'editView'");
    view = Utils.findRequiredView(source, R.id.et_content, "field 'contentView' and method 'onComment'");
    // castView checks that the view is an EditText. contentInputView keeps the uncast view so the
    // watcher can be removed later.
    target.contentView = Utils.castView(view, R.id.et_content, "field 'contentView'", EditText.class);
    contentInputView = view;
    // Only onTextChanged forwards text, so onComment receives the whole current text on every
    // edit. The other two callbacks do nothing.
    contentWatcher = new android.text.TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onComment(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitView' and method 'onSubmit'");
    target.submitView = Utils.castView(view, R.id.tv_submit, "field 'submitView'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCommentDialog target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's view fields first. The views stay reachable through the fields held
    // here, which the listener removal below needs.
    target.ignoreView = null;
    target.badView = null;
    target.praiseView = null;
    target.editView = null;
    target.contentView = null;
    target.submitView = null;

    // Detaching listeners and dropping these references stops the views from keeping the dialog's
    // handlers alive.
    ignoreClickView.setOnClickListener(null);
    ignoreClickView = null;
    badClickView.setOnClickListener(null);
    badClickView = null;
    praiseClickView.setOnClickListener(null);
    praiseClickView = null;
    ((TextView) contentInputView).removeTextChangedListener(contentWatcher);
    contentWatcher = null;
    contentInputView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
