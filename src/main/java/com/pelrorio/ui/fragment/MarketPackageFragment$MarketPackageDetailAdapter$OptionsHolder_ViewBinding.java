/*
 * Wires the order options row to its OptionsHolder. The constructor looks up every container and
 * input by id and stores them in the holder. It attaches debouncing click listeners that call
 * onModel, onAddress and onPayMethod, and adds TextWatchers to the name and extra fields that
 * forward each text change to onName and onExtra. It keeps its own references to the clicked and
 * watched views and to the watchers, so unbind can detach them after the holder's fields have been
 * nulled. unbind may run only once.
 */
package com.pelrorio.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

public class MarketPackageFragment$MarketPackageDetailAdapter$OptionsHolder_ViewBinding implements Unbinder {
  private MarketPackageFragment.MarketPackageDetailAdapter.OptionsHolder target;

  /**
   * The three click views are kept here, apart from the holder fields, because unbind nulls those
   * fields before it removes the listeners.
   */
  private View modelClickView;

  private View addressClickView;

  private View payClickView;

  private View nameWatchedView;

  /**
   * The watcher instance is kept so that removeTextChangedListener receives the exact object that
   * was added.
   */
  private TextWatcher nameWatcher;

  private View extraWatchedView;

  private TextWatcher extraWatcher;

  @UiThread
  public MarketPackageFragment$MarketPackageDetailAdapter$OptionsHolder_ViewBinding(final MarketPackageFragment.MarketPackageDetailAdapter.OptionsHolder target,
      View source) {
    this.target = target;

    View view;
    // The model container is both a holder field and a click target, so one lookup serves both.
    // Its description names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.vg_model, "field 'modelContainerView' and method 'onModel'");
    target.modelContainerView = view;
    modelClickView = view;
    // Debouncing drops repeat taps that arrive before the listener re-enables itself, so rapid
    // taps do not each open a chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModel();
      }
    });
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'modelView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_address, "field 'addressContainerView' and method 'onAddress'");
    target.addressContainerView = view;
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressView'", TextView.class);
    // The mail, count, name and extra containers are plain fields with no listener; the holder
    // only toggles their visibility.
    target.mailContainerView = Utils.findRequiredView(source, R.id.vg_mail, "field 'mailContainerView'");
    target.mailView = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_pay, "field 'payContainerView' and method 'onPayMethod'");
    target.payContainerView = view;
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayMethod();
      }
    });
    target.payView = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'payView'", TextView.class);
    target.countContainerView = Utils.findRequiredView(source, R.id.vg_count, "field 'countContainerView'");
    target.countView = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'countView'", EditText.class);
    target.minusView = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'minusView'", ImageView.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'addView'", ImageView.class);
    target.nameContainerView = Utils.findRequiredView(source, R.id.vg_name, "field 'nameContainerView'");
    view = Utils.findRequiredView(source, R.id.et_name, "field 'nameView' and method 'onName'");
    // castView checks that the found view is an EditText before storing it, and fails with the
    // field description otherwise.
    target.nameView = Utils.castView(view, R.id.et_name, "field 'nameView'", EditText.class);
    nameWatchedView = view;
    // Only onTextChanged forwards. It passes the field's full current text, so onName sees the
    // whole value each time, including after a programmatic setText in bindOptions.
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    target.extraContainerView = Utils.findRequiredView(source, R.id.vg_extra, "field 'extraContainerView'");
    view = Utils.findRequiredView(source, R.id.et_extra, "field 'extraView' and method 'onExtra'");
    target.extraView = Utils.castView(view, R.id.et_extra, "field 'extraView'", EditText.class);
    extraWatchedView = view;
    extraWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(extraWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPackageFragment.MarketPackageDetailAdapter.OptionsHolder target = this.target;
    // Reading and clearing target first makes a second unbind fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelContainerView = null;
    target.modelView = null;
    target.addressContainerView = null;
    target.addressView = null;
    target.mailContainerView = null;
    target.mailView = null;
    target.payContainerView = null;
    target.payView = null;
    target.countContainerView = null;
    target.countView = null;
    target.minusView = null;
    target.addView = null;
    target.nameContainerView = null;
    target.nameView = null;
    target.extraContainerView = null;
    target.extraView = null;

    // Listeners are removed through this binding's own view references, because the holder's
    // fields were already nulled above. Each removal can run only once, since the references are
    // nulled right after.
    modelClickView.setOnClickListener(null);
    modelClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
    ((TextView) nameWatchedView).removeTextChangedListener(nameWatcher);
    // The watcher is nulled only after the removal above, which needed the same instance.
    nameWatcher = null;
    nameWatchedView = null;
    ((TextView) extraWatchedView).removeTextChangedListener(extraWatcher);
    extraWatcher = null;
    extraWatchedView = null;
  }
}
