/*
 * Connects SetNameDesignerActivity's view fields and handler methods to its layout, and undoes
 * that in unbind. The constructor looks up each required view by id, assigns the activity's
 * fields, and attaches TextWatchers that forward onTextChanged to onName and onExtra. It also sets
 * a click listener that calls onSubmit. The views carrying listeners are kept in fields so unbind
 * can detach exactly those listeners, and a second unbind throws IllegalStateException.
 */
package com.pelrorio.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SetNameDesignerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; the null check there detects a repeated unbind.
   */
  private SetNameDesignerActivity target;

  private View nameInputView;

  private TextWatcher nameInputWatcher;

  private View extraInputView;

  private TextWatcher extraInputWatcher;

  private View submitButtonView;

  @UiThread
  public SetNameDesignerActivity_ViewBinding(SetNameDesignerActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNameDesignerActivity_ViewBinding(final SetNameDesignerActivity target, View source) {
    // The base binding runs first, so the base class fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // another type, so a layout lacking any of these ids fails here.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.sdv_preview, "field 'previewView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totalPriceView'", TextView.class);
    target.chargeNumberView = Utils.findRequiredViewAsType(source, R.id.tv_charge_number, "field 'chargeNumberView'", TextView.class);
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'createTimeView'", TextView.class);
    target.payTimeView = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'payTimeView'", TextView.class);
    // One view serves both as the signView field and as the source of onName, so it is cast and
    // also kept for the watcher.
    view = Utils.findRequiredView(source, R.id.et_input_name, "field 'signView' and method 'onName'");
    target.signView = Utils.castView(view, R.id.et_input_name, "field 'signView'", EditText.class);
    nameInputView = view;
    nameInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, passing the full current text, so onName runs after every
        // edit; the other two callbacks do nothing.
        target.onName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameInputWatcher);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitView' and method 'onSubmit'");
    target.submitView = Utils.castView(view, R.id.tv_submit, "field 'submitView'", TextView.class);
    submitButtonView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the next frame, so a fast
    // double tap calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    // et_input_extra has no field in the activity; it is bound only for the onExtra method and
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.et_input_extra, "method 'onExtra'");
    extraInputView = view;
    extraInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onExtra(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(extraInputWatcher);
  }

  @Override
  public void unbind() {
    SetNameDesignerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call finds null and throws.
    this.target = null;

    // Nulls every bound field so the activity holds no views after unbind.
    target.titleView = null;
    target.previewView = null;
    target.nameView = null;
    target.priceView = null;
    target.countView = null;
    target.totalPriceView = null;
    target.chargeNumberView = null;
    target.createTimeView = null;
    target.payTimeView = null;
    target.signView = null;
    target.submitView = null;

    ((TextView) nameInputView).removeTextChangedListener(nameInputWatcher);
    nameInputWatcher = null;
    nameInputView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    ((TextView) extraInputView).removeTextChangedListener(extraInputWatcher);
    extraInputWatcher = null;
    extraInputView = null;

    // The base unbind runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
