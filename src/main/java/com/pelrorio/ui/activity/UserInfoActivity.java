/*
 * Shows the phone number of the current session and offers logout. onStateReset copies the phone
 * from SessionUtils into a field, and loadData later writes that field into phoneView, so the
 * screen shows the value read at the last reset. Logout clears the session, shows a toast and
 * closes the screen.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.UmengUtils;

public class UserInfoActivity extends BaseActivity {
    private TextView phoneView;
    private View logoutView;
    private String phone;

    @Override
    protected void initViews() {
        phoneView = (TextView) findViewById(R.id.tv_phone);
        logoutView = findViewById(R.id.btn_user_logout);
        setClickListeners(logoutView);
    }

    @Override
    protected void onStateReset() {
        phone = SessionUtils.getPhone(context);
    }

    @Override
    protected void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_left_title);
        titleView.setText(R.string.my_account);

        View ivLeft = findViewById(R.id.iv_left);
        View ivRight = findViewById(R.id.iv_right);
        showViews(ivLeft);
        invisibleViews(ivRight);
        setClickListeners(ivLeft);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_logout:
                // The session is cleared before finishing, so the screen that comes back sees a
                // logged-out state.
                SessionUtils.logout(context);

                DialogUtils.showShortToastMessage(context, "退出账户");
                finish();
                break;

            case R.id.iv_left:
                finish();
                break;

            default:
                // Clicks on any other registered view go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @Override
    protected void loadData() {
        phoneView.setText(phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

}
