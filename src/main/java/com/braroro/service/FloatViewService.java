/*
 * Runs a background service that keeps a draggable icon in an overlay window, anchored to the
 * right edge of the screen and centred vertically. The icon is added at creation only when the app
 * is not in the foreground and the stored "desktop_icon" preference is true. After that,
 * broadcasts whose action is the package name add or remove it. The isViewShow flag is read and
 * updated by onCreate, the receiver, the touch listener and onDestroy, so the view is added or
 * removed only when its attached state actually changes. Dragging moves the window, and releasing
 * snaps it to the nearest screen edge. A tap that moves less than 16 px opens SplashActivity.
 */
package com.braroro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.SplashActivity;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.SpUtils;
import com.pelrorio.util.DimenUtils;

/**
 * Description：悬浮按钮的生命周期
 */
public class FloatViewService extends Service {

    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Created once and shared by the add, update and drag code, so the position left by a drag is
     * kept across hide and show.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private View mRootFloatView;
    private View mFloatIconView;
    private ServiceBroadcast mReceiver;

    /**
     * True only while mRootFloatView is attached to the WindowManager; every addView and
     * removeView checks it first and updates it after.
     */
    private boolean isViewShow;//判断View能否显示
    /**
     * Reset on each down and decided on up; onTouch returns it, so a drag consumes the up event
     * and the click listener does not fire.
     */
    private boolean isViewMove;//判断是点击事件还是移动事件

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // The view is built before the receiver is registered, so a show or hide broadcast finds
        // it already inflated.
        createFloatView();

        registerReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removing a view that is not attached makes WindowManager throw, hence the isViewShow
        // check.
        if (mRootFloatView != null && isViewShow) {
            mWindowManager.removeView(mRootFloatView);
            isViewShow = false;
        }
        // Pairs with the registration done in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * 创建floating window
     */
    private void createFloatView() {
        //获取LayoutParams对象
        mLayoutParams = new WindowManager.LayoutParams();
        //获取WindowManager对象
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //做相应的初始化
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // The overlay never takes key focus, so key input keeps going to the window underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With END gravity, x is measured from the right edge and grows leftward; y is an offset
        // from the vertical centre.
        mLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;//在右侧居中显示
        // Start flush against the right edge, at mid-height.
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //获取浮动窗口视图所在布局
        mRootFloatView = LayoutInflater.from(mContext).inflate(R.layout.float_icon, null);
        //浮动窗口按钮
        mFloatIconView = mRootFloatView.findViewById(R.id.iv_float_icon);

        // The touch listener sees each event first, and its return value decides whether the click
        // listener runs.
        mFloatIconView.setOnTouchListener(new OnFloatViewTouchListener());
        mFloatIconView.setOnClickListener(new OnFloatViewClickListener());

        //添加view
        if (!ActivityUtils.isAppInForeground(mContext) && !isViewShow && SpUtils.getBoolean(mContext, "desktop_icon")) {
            // When the icon is not shown here, it stays detached until a "show_float_view"
            // broadcast arrives.
            mWindowManager.addView(mRootFloatView, mLayoutParams);
            isViewShow = true;
        }
    }

    /**
     * 给浮动按钮注入触摸事件
     */
    private class OnFloatViewTouchListener implements View.OnTouchListener {

        //手指开始位置(Down时)
        private float startX;
        /**
         * Where the gesture started, used on release to measure the total travel.
         */
        private float startY;

        //手指移动时
        private float rawX;
        /**
         * Last finger position seen; each move applies only the change since that point.
         */
        private float rawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rawX = startX = event.getRawX();//获取触摸位置相对于屏幕顶部的X，Y坐标
                    rawY = startY = event.getRawY();

                    // A new gesture starts as a click until the release shows otherwise.
                    isViewMove = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: the finger moves from rawX 500 to 480, 20 px left, so x rises by 20
                    // and the window shifts 20 px left, because END gravity counts x leftward.
                    if (isViewShow) {//view能显示
                        //gravity为END时,x向左为正
                        mLayoutParams.x -= event.getRawX() - rawX;
                        // y counts downward, so the window follows the finger vertically.
                        mLayoutParams.y += event.getRawY() - rawY;

                        //更新rawX,rawY
                        rawX = event.getRawX();
                        rawY = event.getRawY();

                        //更新悬浮球控件位置
                        mWindowManager.updateViewLayout(mRootFloatView, mLayoutParams);
                    }
                    break;

                // Example: a release 10 px right and 10 px down of the start travels about 14.1
                // px, which counts as a click; 12 px and 12 px gives about 17.0 px, which counts
                // as a drag.
                case MotionEvent.ACTION_UP:
                    //抬起手指时,是否为移动操作
                    isViewMove = Math.sqrt(Math.pow(event.getRawX() - startX, 2) +
                            Math.pow(event.getRawY() - startY, 2)) > 16.0;
                // ACTION_UP falls through to here, so a normal release and a cancelled gesture
                // both snap the icon to an edge.
                case MotionEvent.ACTION_CANCEL:
                    //判断触摸位置离上下左右哪边最近,从而移动悬浮球到相应位置
                    floatingView(event);
                    break;
            }
            // This is false during down and move, so the view keeps receiving the gesture; it is
            // true on an up only after a drag.
            return isViewMove;
        }

        /**
         * 使悬浮控件悬浮在四边中间
         */
        private void floatingView(MotionEvent event) {
            //触摸点到四边的距离
            float top = event.getRawY();
            // Each value is the distance from the touch point to one screen edge; the smallest
            // picks the edge to snap to.
            float bottom = DimenUtils.getScreenHeight(mContext) - event.getRawY();
            float left = event.getRawX();
            float right = DimenUtils.getScreenWidth(mContext) - event.getRawX();


            // The tests use <=, so when distances tie more than one branch runs and both x and y
            // can change. Otherwise only one axis moves and the other stays where the drag left
            // it.
            if (top <= bottom && top <= left && top <= right) {//离顶部最近
                // y is measured from the centre. Example: a 1920 px screen and a 100 px icon give
                // y = -910, which puts the icon's top at 0.
                mLayoutParams.y = (mFloatIconView.getMeasuredHeight() - DimenUtils.getScreenHeight(mContext)) / 2;
            }
            if (bottom <= top && bottom <= left && bottom <= right) {//离底部最近
                // This is the mirror of the top case: a positive offset places the icon's bottom
                // at the screen's bottom.
                mLayoutParams.y = (DimenUtils.getScreenHeight(mContext) - mFloatIconView.getMeasuredHeight()) / 2;
            }
            if (left <= bottom && left <= top && left <= right) {//离左端最近
                // x counts from the right edge, so the screen width minus the icon width puts the
                // icon against the left edge.
                mLayoutParams.x = DimenUtils.getScreenWidth(mContext) - mFloatIconView.getMeasuredWidth();
            }
            if (right <= bottom && right <= left && right <= top) {//离右端最近
                mLayoutParams.x = 0;
            }
            // Only the stored position changes while the icon is detached; it takes effect on the
            // next addView.
            if (isViewShow) {//view能显示
                //更新悬浮球控件位置
                mWindowManager.updateViewLayout(mRootFloatView, mLayoutParams);
            }
        }
    }

    /**
     * 浮动窗口按钮点击
     */
    private class OnFloatViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            //经SplashActivity跳转到SignShowActivity
            Intent intent = new Intent();
            intent.setClass(mContext, SplashActivity.class);
            // Needed to start an activity from a service context, which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_activity", "SignShowActivity");
            startActivity(intent);
        }
    }

    /**
     * 创建广播接收器
     */
    public class ServiceBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Values other than the two cases below are ignored.
            switch (intent.getStringExtra("float_view_action")) {
                case "show_float_view":
                    // Unlike creation, showing here does not check whether the app is in the
                    // foreground; only the preference is checked.
                    if (mRootFloatView != null && !isViewShow && SpUtils.getBoolean(mContext, "desktop_icon")) {
                        mWindowManager.addView(mRootFloatView, mLayoutParams);
                        isViewShow = true;
                    }
                    break;

                case "hide_float_view":
                    if (mRootFloatView != null && isViewShow) {
                        mWindowManager.removeView(mRootFloatView);
                        isViewShow = false;
                    }
                    break;
            }
        }
    }

    /**
     * 动态注册广播
     */
    private void registerReceiver() {
        //创建广播接收器
        mReceiver = new ServiceBroadcast();
        // Only broadcasts whose action equals the package name reach the receiver.
        IntentFilter filter = new IntentFilter();
        //指定BroadcastReceiver监听的Action
        filter.addAction(getApplication().getPackageName());
        //动态注册BroadcastReceiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is flagged as not exported, so broadcasts from
            // other apps are not delivered to it.
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }
}
