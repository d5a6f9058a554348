package com.pelrorio.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

/**
 * Binds OptionsHolder's views and handlers. Each view that receives a listener is kept in its own
 * viewSource field, so unbind can detach exactly what was attached here.
 */
public class MarketGoodsFragment$MarketGoodsGroupDetailAdapter$OptionsHolder_ViewBinding implements Unbinder {
  private MarketGoodsFragment.MarketGoodsGroupDetailAdapter.OptionsHolder target;

  private View viewSource;

  private TextWatcher viewTextWatcher;

  private View viewSource1;

  private TextWatcher viewTextWatcher1;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  @UiThread
  public MarketGoodsFragment$MarketGoodsGroupDetailAdapter$OptionsHolder_ViewBinding(
      final MarketGoodsFragment.MarketGoodsGroupDetailAdapter.OptionsHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vg_model, "field 'modelContainerView' and method 'onModel'");
    target.modelContainerView = Utils.castView(view, R.id.vg_model, "field 'modelContainerView'", ViewGroup.class);
    viewSource = view;
    // Debouncing listener: rapid repeat taps on any bound view collapse into one, so a double tap
    // opens a chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModel();
      }
    });
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'modelView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_address, "field 'addressContainerView' and method 'onAddress'");
    target.addressContainerView = view;
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressView'", TextView.class);
    target.mailContainerView = Utils.findRequiredView(source, R.id.vg_mail, "field 'mailContainerView'");
    target.mailView = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_pay, "field 'payContainerView' and method 'onPayMethod'");
    target.payContainerView = view;
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayMethod();
      }
    });
    target.payView = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'payView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'countView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'minusView' and method 'onMinus'");
    target.minusView = Utils.castView(view, R.id.iv_minus, "field 'minusView'", ImageView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'addView' and method 'onAdd'");
    target.addView = Utils.castView(view, R.id.iv_add, "field 'addView'", ImageView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    target.nameContainerView = Utils.findRequiredView(source, R.id.vg_name, "field 'nameContainerView'");
    view = Utils.findRequiredView(source, R.id.et_name, "field 'nameView' and method 'onName'");
    target.nameView = Utils.castView(view, R.id.et_name, "field 'nameView'", EditText.class);
    viewSource5 = view;
    // Only onTextChanged forwards. Every change, including setText called from bind, reaches
    // onName.
    viewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewTextWatcher);
    target.extraContainerView = Utils.findRequiredView(source, R.id.vg_extra, "field 'extraContainerView'");
    view = Utils.findRequiredView(source, R.id.et_extra, "field 'extraView' and method 'onExtra'");
    target.extraView = Utils.castView(view, R.id.et_extra, "field 'extraView'", EditText.class);
    viewSource6 = view;
    // Only onTextChanged forwards. Every change, including setText called from bind, reaches
    // onExtra.
    viewTextWatcher1 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onExtra(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewTextWatcher1);
    // The checkbox has no field in OptionsHolder. Only its change listener is bound.
    view = Utils.findRequiredView(source, R.id.cb_insure, "method 'onInsure'");
    viewSource7 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onInsure(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketGoodsFragment.MarketGoodsGroupDetailAdapter.OptionsHolder target = this.target;
    // unbind may run only once. A second call throws.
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
    target.countView = null;
    target.minusView = null;
    target.addView = null;
    target.nameContainerView = null;
    target.nameView = null;
    target.extraContainerView = null;
    target.extraView = null;

    // Listeners are removed through the saved sources, because the target's fields are already
    // null at this point.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    ((TextView) viewSource5).removeTextChangedListener(viewTextWatcher);
    viewTextWatcher = null;
    viewSource5 = null;
    ((TextView) viewSource6).removeTextChangedListener(viewTextWatcher1);
    viewTextWatcher1 = null;
    viewSource6 = null;
    ((CompoundButton) viewSource7).setOnCheckedChangeListener(null);
    viewSource7 = null;
  }
}
