/*
 * Connects UserLogInActivity to its layout by hand. The constructor finds each required view by id
 * and stores it in the activity's fields. It also attaches listeners that forward keyboard actions
 * and clicks to the activity's handler methods. Each view that gets a listener is kept in a
 * private field, so unbind can detach the listener and drop the references. The constructor must
 * run before the fields are used. unbind may run only once, after which the activity's bound
 * fields are null again.
 */
package com.pelrorio.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braroro.fonttypefacedemo.R;

/**
 * Builds on the base activity binding, which the constructor sets up first and unbind tears down
 * last.
 */
public class UserLogInActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind uses null here as the sign that it already ran.
     */
    private UserLogInActivity activity;
    private View phoneView;
    private View authCodeView;
    private View getAuthCodeView;
    private View registerView;
    private View quickLoginView;
    private View privacyView;

    @UiThread
    public UserLogInActivity_ViewBinding(UserLogInActivity activity) {
        // Uses the window's decor view as the root, so all ids are searched in the whole activity
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UserLogInActivity_ViewBinding(final UserLogInActivity target, View source) {
        super(target, source);

        this.activity = target;

        View view;
        // findRequiredView throws when the id is absent. The description string names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.et_user_phone, "field 'mPhoneEditView' and method 'onPhone'");
        target.mPhoneEditView = Utils.castView(view, R.id.et_user_phone, "field 'mPhoneEditView'", EditText.class);
        phoneView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onPhone(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.et_auth_code, "field 'mAuthCodeEt' and method 'onCode'");
        target.mAuthCodeEt = Utils.castView(view, R.id.et_auth_code, "field 'mAuthCodeEt'", EditText.class);
        authCodeView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onCode(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'mGetAuthCodeBtn' and method 'onAuthCode'");
        target.mGetAuthCodeBtn = Utils.castView(view, R.id.get_auth_code, "field 'mGetAuthCodeBtn'", TextView.class);
        getAuthCodeView = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so onAuthCode is not called twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAuthCode();
            }
        });

        // Only a click handler is bound here, with no activity field, so the view is kept just for
        // unbind.
        view = Utils.findRequiredView(source, R.id.bt_register, "method 'onRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegister();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_quick_login, "method 'onAccreditLogin'");
        quickLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccreditLogin();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onPrivacy'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacy();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds null here and throws rather than clearing twice.
        UserLogInActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;
        // Nulls the activity's view fields so it stops referencing views from the old layout.
        target.mPhoneEditView = null;
        target.mAuthCodeEt = null;
        target.mGetAuthCodeBtn = null;

        ((TextView) this.phoneView).setOnEditorActionListener(null);
        this.phoneView = null;

        ((TextView) this.authCodeView).setOnEditorActionListener(null);
        this.authCodeView = null;

        this.getAuthCodeView.setOnClickListener(null);
        this.getAuthCodeView = null;
        this.registerView.setOnClickListener(null);
        this.registerView = null;

        this.quickLoginView.setOnClickListener(null);
        this.quickLoginView = null;

        this.privacyView.setOnClickListener(null);
        this.privacyView = null;

        // The base binding is torn down only after this class's own bindings are cleared.
        super.unbind();
    }
}
