/*
 * Connects MySignFragment to its inflated layout: the constructor looks up each clickable view by
 * id, assigns the fragment's two bound fields, and attaches click listeners that call the
 * fragment's handlers. It keeps a reference to every wired view so unbind can detach the listeners
 * and clear the fragment's fields. After unbind the target is null, and calling unbind a second
 * time throws.
 */
package com.pelrorio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MySignFragment_ViewBinding implements Unbinder
{
    /**
     * Held so unbind can reach the fragment's fields; null marks a binding that has already been
     * cleared.
     */
    private MySignFragment target;
    /**
     * Each of these view fields is kept only so unbind can remove the listener it was given.
     */
    private View viewHeader;
    private View viewName;
    private View viewExpertSign;
    private View viewCustomSign;
    private View viewMarketEntrance;
    private View viewMarketCharge;
    private View viewMarketAddress;
    private View viewFunctionQuestion;
    private View viewFunctionAbout;
    private View viewFunctionPraise;
    private View viewFunctionPrivacy;

    /**
     * Annotated for the UI thread; findRequiredView fails when an id is missing from source, and
     * the description string names the field or method in that failure message.
     */
    @UiThread
    public MySignFragment_ViewBinding(final MySignFragment target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'headerView' and method 'onLogin'");
        // castView checks the view's type, so changing the iv_header widget in the layout to
        // anything other than a SimpleDraweeView makes binding fail at this point.
        target.headerView = Utils.castView(view, R.id.iv_header, "field 'headerView'", SimpleDraweeView.class);
        this.viewHeader = view;
        // DebouncingOnClickListener filters repeated clicks that arrive back to back, so a quick
        // double tap does not run onLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onLogin();
            }
        });
        // The name text shares onLogin with the avatar, so a tap on either one reaches the same
        // login-gated user screen.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'nameView' and method 'onLogin'");
        target.nameView = Utils.castView(view, R.id.tv_name, "field 'nameView'", TextView.class);
        this.viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onLogin();
            }
        });
        // From here on the views are only click targets; no fragment field receives them.
        view = Utils.findRequiredView(source, R.id.vg_expert_sign, "method 'onExpertSign'");
        this.viewExpertSign = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onExpertSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_custom_sign, "method 'onCustomSign'");
        this.viewCustomSign = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onCustomSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_market_entrance, "method 'onMarketEntrance'");
        this.viewMarketEntrance = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onMarketEntrance();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_market_charge, "method 'onMarketCharge'");
        this.viewMarketCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onMarketCharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_market_address, "method 'onAddress'");
        this.viewMarketAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_function_question, "method 'onQuestion'");
        this.viewFunctionQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onQuestion();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_function_about, "method 'onAbout'");
        this.viewFunctionAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onAbout();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_function_praise, "method 'onPraise'");
        this.viewFunctionPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPraise();
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_function_privacy, "method 'onPrivacy'");
        this.viewFunctionPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPrivacy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MySignFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call nulls target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the views be collected even while the fragment object
        // lives on.
        target.headerView = null;
        target.nameView = null;

        // Removing each listener drops the anonymous class that captured target, so the views no
        // longer hold the fragment.
        this.viewHeader.setOnClickListener(null);
        this.viewHeader = null;
        this.viewName.setOnClickListener(null);
        this.viewName = null;
        this.viewExpertSign.setOnClickListener(null);
        this.viewExpertSign = null;
        this.viewCustomSign.setOnClickListener(null);
        this.viewCustomSign = null;
        this.viewMarketEntrance.setOnClickListener(null);
        this.viewMarketEntrance = null;
        this.viewMarketCharge.setOnClickListener(null);
        this.viewMarketCharge = null;
        this.viewMarketAddress.setOnClickListener(null);
        this.viewMarketAddress = null;
        this.viewFunctionQuestion.setOnClickListener(null);
        this.viewFunctionQuestion = null;
        this.viewFunctionAbout.setOnClickListener(null);
        this.viewFunctionAbout = null;
        this.viewFunctionPraise.setOnClickListener(null);
        this.viewFunctionPraise = null;
        this.viewFunctionPrivacy.setOnClickListener(null);
        this.viewFunctionPrivacy = null;
    }
}
