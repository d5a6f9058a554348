/*
 * Wires the name-entry row's views to CommitNameHolder. A debounced click on the go button and the
 * editor action on the name field both reach the holder's onSign overloads, and each text change
 * passes the current text to onName. The constructor keeps the two views and the text watcher in
 * fields so unbind can detach exactly those listeners. unbind works once; a second call finds
 * target null and throws.
 */
package com.pelrorio.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class OnlineSignAdapterV2$CommitNameHolder_ViewBinding implements Unbinder {
  private OnlineSignAdapterV2.CommitNameHolder target;

  private View goView;

  private View nameView;

  /**
   * Kept so unbind can remove this same watcher instance, since removeTextChangedListener matches
   * by instance.
   */
  private TextWatcher nameWatcher;

  @UiThread
  public OnlineSignAdapterV2$CommitNameHolder_ViewBinding(final OnlineSignAdapterV2.CommitNameHolder holder,
      View source) {
    this.target = holder;

    View view;
    TextView textView;
    // findRequiredView throws if the layout has no view with this id, and the description names
    // the bound methods in that error.
    view = Utils.findRequiredView(source, R.id.ib_go, "method 'onSign'");
    this.goView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // triggers onSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "method 'onSign' and method 'onName'");
    this.nameView = view;
    textView = (TextView) view;
    textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView editorView, int actionId, KeyEvent event) {
        // The holder's return value tells the TextView whether the action was consumed.
        return holder.onSign(event);
      }
    });
    this.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        holder.onName(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    textView.addTextChangedListener(nameWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineSignAdapterV2.CommitNameHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    this.goView.setOnClickListener(null);
    this.goView = null;
    ((TextView) this.nameView).setOnEditorActionListener(null);
    ((TextView) this.nameView).removeTextChangedListener(nameWatcher);
    this.nameWatcher = null;
    this.nameView = null;
  }
}
