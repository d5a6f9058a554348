/*
 * Connects CommentV2Dialog's annotated view fields and handlers to its content layout. Each
 * required id is looked up, stored on the dialog, and given a debounced click listener or a text
 * watcher that forwards to the dialog. The views that carry listeners are held separately, so
 * unbind can still reach and detach them after the dialog's own fields are nulled. The layout must
 * be set before construction, and unbind may run only once.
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

public class CommentV2Dialog_ViewBinding implements Unbinder {
  private CommentV2Dialog target;

  private View ignoreClickView;
  private View badClickView;
  private View praiseClickView;
  private View contentInputView;
  private TextWatcher contentWatcher;
  private View submitClickView;

  @UiThread
  public CommentV2Dialog_ViewBinding(CommentV2Dialog target) {
    // Uses the window's decor view as the search root, so this needs a dialog whose window and
    // content view already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentV2Dialog_ViewBinding(final CommentV2Dialog target, View source) {
    this.target = target;

    View view;
    // Throws with the given description when the id is missing from the layout, which catches
    // layout mismatches at bind time.
    view = Utils.findRequiredView(source, R.id.vg_ignore, "field 'ignoreView' and method 'onCancel'");
    target.ignoreView = view;
    ignoreClickView = view;
    // Rapid repeat taps are filtered by the debouncing listener before onCancel is called.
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
    // Only a field is set for the edit area; it gets no listener.
    target.editView = Utils.findRequiredView(source, R.id.vg_edit, "field 'editView'");
    view = Utils.findRequiredView(source, R.id.et_content, "field 'contentView' and method 'onComment'");
    // The cast is checked against EditText. The uncast view is kept in contentInputView for
    // removing the watcher.
    target.contentView = Utils.castView(view, R.id.et_content, "field 'contentView'", EditText.class);
    contentInputView = view;
    // Forwards the full current text from onTextChanged on every edit, which is how the dialog's
    // comment stays current. The before and after callbacks are empty.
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
    CommentV2Dialog target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the dialog's view fields. The copies held in this object are still used below to
    // detach listeners.
    target.ignoreView = null;
    target.badView = null;
    target.praiseView = null;
    target.editView = null;
    target.contentView = null;
    target.submitView = null;

    // Removing each listener and dropping the reference keeps the views from holding on to the
    // dialog's handlers.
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
