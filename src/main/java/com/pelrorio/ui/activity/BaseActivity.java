/*
 * Template for the app's activities: onCreate runs a fixed sequence of hooks (intent data, state
 * reset, layout inflation with ButterKnife binding, status bar, title bar, views, data) that
 * subclasses override as needed. It also offers view helpers that skip nulls and activity starts
 * and finishes with slide animations. An optional double-back-to-exit and a rapid-tap check share
 * the lastTapTime timestamp, and the status bar is colored by a method chosen by API level. On
 * resume and on stop it broadcasts on the app's package-name action to hide or show a floating
 * view.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.widget.StatusBarView;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.DimenUtils;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Both are set to this in onCreate before any hook runs, so hooks and subclass callbacks can
     * use them.
     */
    protected Context context;
    protected BaseActivity activity;

    /**
     * 退出时是否需要动画
     */
    protected boolean hasExitAnim = true;

    /**
     * 连续两次back退出
     */
    protected boolean doubleBackToExit;

    /**
     * 两次back或tap时间记录
     */
    private long lastTapTime;

    private static final int EXIT_INTERVAL = 2000;

    /**
     * 根布局
     */
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;

        // Runs first so every later hook, including layout inflation and loadData, can rely on
        // intent values.
        getIntentData();
        resetState();
        // Inflation must come before setupStatusBar, whose KitKat path reads the content view's
        // first child, and before initViews, whose findViewById calls need the layout.
        inflateLayout();
        setupStatusBar();
        initTitleBar();
        initViews();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void getIntentData() {

    }

    protected void initTitleBar() {

    }

    protected void initViews() {

    }

    protected void loadData() {

    }

    protected void onStateReset() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 加载Layout
     */
    private void inflateLayout() {
        // A layout id of 0 skips both setContentView and ButterKnife binding, leaving the subclass
        // to set its content itself.
        if (getLayoutId() != 0) {
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
            setContentView(contentView);
            // ButterKnife.bind creates the runtime class's _ViewBinding, such as
            // ArtSignShareActivity_ViewBinding, which assigns the fields and click listeners.
            ButterKnife.bind(this);
        }
    }

    /**
     * 重置Activity状态
     */
    private void resetState() {
        // Cleared before onStateReset, so a subclass that wants double-back exit sets it to true
        // in that hook or later.
        doubleBackToExit = false;
        onStateReset();
    }

    public void startActivityWithAnim(Intent intent) {
        // Starts that need no result share request code 0xffff (65535), so onActivityResult can
        // tell them apart from a subclass's own codes.
        this.startActivityForResultWithAnim(intent, 0xffff);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startActivityClass(Class<?> targetActivity) {
        this.startActivityClassForResult(targetActivity, 0xffff);
    }

    public void startActivityClassForResult(Class<?> targetActivity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, targetActivity);
        startActivityForResultWithAnim(intent, requestCode);
    }

    /**
     * These helpers skip null entries, so views that a layout may lack can be passed directly.
     */
    protected void enableViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(true);
            }
        }
    }

    protected void disableViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(false);
            }
        }
    }

    protected void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                // Routes clicks to onClick, which is empty here, so a subclass must override it to
                // react.
                view.setOnClickListener(this);
            }
        }
    }

    protected void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void invisibleViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检测用户手动点击的频率
     */
    protected void checkTapFrequency(Context context) {
        // Taps less than 500 ms apart increase tapCount, and a longer gap resets it to 0. In a
        // burst of taps the count reaches 11 on the twelfth tap, and the dialog shows then and on
        // every further fast tap. lastTapTime is also written by onBackPressed, so a recent back
        // press counts as the previous tap.
        long interval = System.currentTimeMillis() - lastTapTime;
        if (interval > 500) {
            tapCount = 0;
        } else {
            tapCount += 1;
            if (tapCount > 10) {
                DialogUtils.showBlankInfoDialog(context);
            }
        }
        lastTapTime = System.currentTimeMillis();
    }

    private int tapCount;

    /**
     * BaseActivity_ViewBinding binds iv_left and tv_left_title to this method when they exist, so
     * those views close the screen.
     */
    @OnClick({R.id.iv_left,
                     R.id.tv_left_title})
    @Optional
    @Override
    public void finish() {
        super.finish();
        if (hasExitAnim) {
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms with lastTapTime 0 only shows the toast and records
        // 10000. A press at 11500 comes 1500 ms later, within EXIT_INTERVAL, and exits, while a
        // press at 12600 would show the toast again.
        if (doubleBackToExit) {
            long current = System.currentTimeMillis();
            if (current - lastTapTime > EXIT_INTERVAL) {
                DialogUtils.showShortToast(context, R.string.click_again_to_exit);
            } else {
                super.onBackPressed();
            }
            lastTapTime = current;
        } else {
            super.onBackPressed();
        }
    }

    int statusBarColor = Color.parseColor("#54b0fe");

    private void setupStatusBarCompat() {
        ViewGroup contentContainer = (ViewGroup) this.getWindow().getDecorView();
        int childCount = contentContainer.getChildCount();
        // Reuses a StatusBarView that is already the last child of the decor view, so repeated
        // calls do not stack bars.
        if (childCount > 0 && contentContainer.getChildAt(childCount - 1) instanceof StatusBarView) {
            contentContainer.getChildAt(childCount - 1).setBackgroundColor(ContextCompat.getColor(activity, R.color.blue3));
        } else {
            contentContainer.addView(createStatusBarView(ContextCompat.getColor(activity, R.color.blue3)));
        }
        // The first child of android.R.id.content is the layout set by setContentView; fitting
        // system windows pads it below the added bar.
        ViewGroup contentView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(contentView, true);
        contentView.setClipToPadding(true);
    }

    private StatusBarView createStatusBarView(@ColorInt int color) {
        StatusBarView statusBarView = new StatusBarView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.getStatusBarHeight(this));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }


    protected void setupStatusBar() {
        // From Lollipop the window draws the bar itself, and the color only applies with the draw
        // flag set and the translucent flag cleared. On KitKat a colored view is added instead,
        // and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setupStatusBarCompat();
        }
    }


    /**
     * 在界面退出且应用切至后台时，显示悬浮窗
     */
    @Override
    protected void onStop() {
        // Checked before super.onStop; the floating view is shown only when the whole app, not
        // just this screen, has left the foreground.
        if (!ActivityUtils.isAppInForeground(context)) {
            showFloatView();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideFloatView();
        onResumed();
    }

    protected void onResumed() {

    }

    /**
     * 隐藏悬浮窗
     */
    private void hideFloatView() {
        Intent intent = new Intent();
        // The action is the app's package name and the extra names the requested change, for a
        // receiver listening on that action.
        intent.setAction(getApplication().getPackageName());
        intent.putExtra("float_view_action", "hide_float_view");
        sendBroadcast(intent);
    }

    /**
     * 显示悬浮窗
     */
    private void showFloatView() {
        Intent intent = new Intent();
        intent.setAction(getApplication().getPackageName());
        intent.putExtra("float_view_action", "show_float_view");
        sendBroadcast(intent);
    }


}
