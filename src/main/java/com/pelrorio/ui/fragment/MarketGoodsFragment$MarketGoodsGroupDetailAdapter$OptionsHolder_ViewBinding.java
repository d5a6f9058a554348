/*
 * Wires the options row of the goods detail list to an OptionsHolder. The constructor finds each
 * widget and stores it in the holder. It routes clicks on five views, text changes in two
 * EditTexts and check changes on one CompoundButton into the holder's handler methods. Clicks go
 * through debouncing listeners, and the text watchers forward only onTextChanged, passing just the
 * new text. unbind reverses this by nulling the holder's fields and then detaching every listener
 * it added. The constructor is marked for the UI thread, and unbind can run only once.
 */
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
 * field, so unbind can detach exactly what was attached here.
 */
public class MarketGoodsFragment$MarketGoodsGroupDetailAdapter$OptionsHolder_ViewBinding implements Unbinder {
  private MarketGoodsFragment.MarketGoodsGroupDetailAdapter.OptionsHolder target;

  private View modelClickView;

  private TextWatcher nameWatcher;

  private View addressClickView;

  private TextWatcher extraWatcher;

  private View payClickView;

  private View minusClickView;

  private View addClickView;

  /**
   * These are the EditTexts watched by nameWatcher and extraWatcher. The watcher objects are
   * stored too, because removeTextChangedListener needs the same instance that was added.
   */
  private View nameWatchedView;

  private View extraWatchedView;

  /**
   * The insurance checkbox has no holder field, so this is the binding's only reference to it;
   * OptionsHolder.bind looks it up by id on its own.
   */
  private View insureCheckView;

  @UiThread
  public MarketGoodsFragment$MarketGoodsGroupDetailAdapter$OptionsHolder_ViewBinding(
      final MarketGoodsFragment.MarketGoodsGroupDetailAdapter.OptionsHolder target, View source) {
    this.target = target;

    View view;
    // The raw view from findRequiredView keeps the click listener, while the cast copy goes into
    // the holder field. The description names both the field and the method, so a missing view
    // reports which binding failed.
    view = Utils.findRequiredView(source, R.id.vg_model, "field 'modelContainerView' and method 'onModel'");
    target.modelContainerView = Utils.castView(view, R.id.vg_model, "field 'modelContainerView'", ViewGroup.class);
    modelClickView = view;
    // Clicks reach target.onModel through ButterKnife's debouncing listener, which drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModel();
      }
    });
    target.modelView = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'modelView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_address, "field 'addressContainerView' and method 'onAddress'");
    // addressContainerView is declared as a plain View, so it is stored without a cast.
    target.addressContainerView = view;
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressView'", TextView.class);
    // These rows are only shown or hidden by the holder and get no listener, so nothing about them
    // is kept here.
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
    target.countView = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'countView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'minusView' and method 'onMinus'");
    target.minusView = Utils.castView(view, R.id.iv_minus, "field 'minusView'", ImageView.class);
    minusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'addView' and method 'onAdd'");
    target.addView = Utils.castView(view, R.id.iv_add, "field 'addView'", ImageView.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    target.nameContainerView = Utils.findRequiredView(source, R.id.vg_name, "field 'nameContainerView'");
    view = Utils.findRequiredView(source, R.id.et_name, "field 'nameView' and method 'onName'");
    target.nameView = Utils.castView(view, R.id.et_name, "field 'nameView'", EditText.class);
    nameWatchedView = view;
    // Only onTextChanged forwards anything. The sequence passed is the EditText's whole current
    // text, which onName turns into a String.
    nameWatcher = new TextWatcher() {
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
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(extraWatcher);
    // Only the method binding is requested for cb_insure, so the view goes into this binding's
    // field and not into the holder.
    view = Utils.findRequiredView(source, R.id.cb_insure, "method 'onInsure'");
    insureCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both the button and its new checked state are forwarded to onInsure.
        target.onInsure(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first. A second call then fails on the null check
    // before any view is touched.
    MarketGoodsFragment.MarketGoodsGroupDetailAdapter.OptionsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared first. The listener views below are this binding's own references,
    // so they stay usable for detaching.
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

    // Passing null removes the debouncing listener, so later clicks on the released view no longer
    // reach the holder.
    modelClickView.setOnClickListener(null);
    modelClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
    minusClickView.setOnClickListener(null);
    minusClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    ((TextView) nameWatchedView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameWatchedView = null;
    ((TextView) extraWatchedView).removeTextChangedListener(extraWatcher);
    extraWatcher = null;
    extraWatchedView = null;
    ((CompoundButton) insureCheckView).setOnCheckedChangeListener(null);
    insureCheckView = null;
  }
}
