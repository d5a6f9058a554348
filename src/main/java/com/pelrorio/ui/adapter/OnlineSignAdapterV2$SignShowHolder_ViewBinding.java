/*
 * Connects the sign preview row's views to SignShowHolder. The constructor stores the name, sign
 * background and sign image views in holder fields. It casts the background pager into
 * backgroundPager and adds a page-change listener that forwards only page selection. It then gives
 * six buttons debounced click listeners: save, imitate, two share buttons that both call
 * onShareQzone, and left and right arrows that step the pager. unbind reverses all of this once,
 * nulling the holder fields, removing the pager listener and clearing every click listener.
 */
package com.pelrorio.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OnlineSignAdapterV2$SignShowHolder_ViewBinding implements Unbinder {
  private OnlineSignAdapterV2.SignShowHolder target;

  /**
   * Same view object as holder.backgroundPager, kept here so the listener can still be removed
   * after the holder field is cleared.
   */
  private View pageChangeView;

  /**
   * Stored so removeOnPageChangeListener can find the same instance; a ViewPager can hold several
   * such listeners, so one left attached would keep calling into the holder.
   */
  private ViewPager.OnPageChangeListener pageListener;

  private View saveView;

  private View imitateView;

  private View qzoneView;

  private View momentsView;

  private View leftView;

  private View rightView;

  @UiThread
  public OnlineSignAdapterV2$SignShowHolder_ViewBinding(final OnlineSignAdapterV2.SignShowHolder holder,
      View source) {
    this.target = holder;

    View view;
    ViewPager viewPager;
    holder.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    holder.signBackgroundView = Utils.findRequiredView(source, R.id.v_sign_background, "field 'signBackgroundView'");
    holder.signView = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'signView'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.vp_background, "field 'backgroundPager' and method 'onPageSelected'");
    // castView throws if the view at vp_background is not a ViewPager, with the description naming
    // the field.
    holder.backgroundPager = Utils.castView(view, R.id.vp_background, "field 'backgroundPager'", ViewPager.class);
    this.pageChangeView = view;
    viewPager = (ViewPager) view;
    this.pageListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        holder.onPageSelected(position);
      }

      // The interface requires the scroll callbacks, but they are left empty.
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    };
    viewPager.addOnPageChangeListener(pageListener);
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onSave'");
    this.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_imitate, "method 'onImitate'");
    this.imitateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onImitate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qzone, "method 'onShareQzone'");
    this.qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onShareQzone();
      }
    });
    // The moments button uses the same handler as the Qzone button, so both open the same preview
    // screen.
    view = Utils.findRequiredView(source, R.id.iv_moments, "method 'onShareQzone'");
    this.momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onShareQzone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onPageMinus'");
    this.leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onPageMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onPageAdd'");
    this.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onPageAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the null check reject a second unbind before anything
    // is cleared.
    OnlineSignAdapterV2.SignShowHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The holder fields are cleared first. Listener removal goes through pageChangeView, not the
    // holder's backgroundPager field, so this order still works.
    target.nameView = null;
    target.signBackgroundView = null;
    target.signView = null;
    target.backgroundPager = null;
    ((ViewPager) this.pageChangeView).removeOnPageChangeListener(pageListener);
    this.pageListener = null;
    this.pageChangeView = null;

    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.imitateView.setOnClickListener(null);
    this.imitateView = null;
    this.qzoneView.setOnClickListener(null);
    this.qzoneView = null;
    this.momentsView.setOnClickListener(null);
    this.momentsView = null;
    this.leftView.setOnClickListener(null);
    this.leftView = null;
    this.rightView.setOnClickListener(null);
    this.rightView = null;
  }
}
