/*
 * Wraps the platform Instrumentation so that each overridden activity and application lifecycle
 * callback, and both startActivitySync variants, first writes one verbose log line and then
 * delegates unchanged to the superclass. No state is kept beyond the log tag, so the class adds
 * tracing without altering call order or results. Activity callbacks log the callback name joined
 * to the activity's simple class name, for example callActivityOnResume:MainActivity, while the
 * application and sync-start hooks log only the callback name.
 */
package com.pelrorio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoggingInstrumentation extends Instrumentation {

    /**
     * Taken from the class's simple name, so renaming the class changes the tag used to filter
     * these entries in logcat.
     */
    private static final String TAG = LoggingInstrumentation.class.getSimpleName();

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // The entry is written before delegating, so it appears ahead of anything the activity
        // itself logs in onCreate; a null activity throws NullPointerException here, before super
        // is reached.
        Log.v(TAG, "callActivityOnCreate:" + activity.getClass().getSimpleName());
        super.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        Log.v(TAG, "callActivityOnDestroy:" + activity.getClass().getSimpleName());
        super.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        Log.v(TAG, "callActivityOnNewIntent:" + activity.getClass().getSimpleName());
        super.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        Log.v(TAG, "callActivityOnPause:" + activity.getClass().getSimpleName());
        super.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        Log.v(TAG, "callActivityOnPostCreate:" + activity.getClass().getSimpleName());
        super.callActivityOnPostCreate(activity, icicle);
    }


    @Override
    public void callActivityOnRestart(Activity activity) {
        Log.v(TAG, "callActivityOnRestart:" + activity.getClass().getSimpleName());
        super.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        Log.v(TAG, "callActivityOnRestoreInstanceState:" + activity.getClass().getSimpleName());
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        Log.v(TAG, "callActivityOnResume:" + activity.getClass().getSimpleName());
        super.callActivityOnResume(activity);
    }


    /**
     * Logged before super, so the entry precedes any state the activity writes into outState.
     */
    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        Log.v(TAG, "callActivityOnSaveInstanceState:" + activity.getClass().getSimpleName());
        super.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        Log.v(TAG, "callActivityOnStart:" + activity.getClass().getSimpleName());
        super.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        Log.v(TAG, "callActivityOnStop:" + activity.getClass().getSimpleName());
        super.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        Log.v(TAG, "callActivityOnUserLeaving:" + activity.getClass().getSimpleName());
        super.callActivityOnUserLeaving(activity);
    }


    @Override
    public void callApplicationOnCreate(Application app) {
        // Only the callback name is logged, because the Application's class is never read here.
        Log.v(TAG, "callApplicationOnCreate");
        super.callApplicationOnCreate(app);
    }


    /**
     * No activity exists yet when the start begins, so the entry carries no class name; the
     * activity returned by super is passed back untouched.
     */
    @Override
    public Activity startActivitySync(Intent intent) {
        Log.v(TAG, "startActivitySync");
        return super.startActivitySync(intent);
    }


    /**
     * Logs the same text as the two-argument overload, so the log does not show whether the
     * persistent-state variant was used.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        Log.v(TAG, "callActivityOnCreate:" + activity.getClass().getSimpleName());
        super.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        Log.v(TAG, "callActivityOnPostCreate:" + activity.getClass().getSimpleName());
        super.callActivityOnPostCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        Log.v(TAG, "callActivityOnRestoreInstanceState:" + activity.getClass().getSimpleName());
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }


    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        Log.v(TAG, "callActivityOnSaveInstanceState:" + activity.getClass().getSimpleName());
        super.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    /**
     * Same logging as the one-argument form; the options bundle is passed through as given,
     * including null.
     */
    @NonNull
    @Override
    public Activity startActivitySync(@NonNull Intent intent, @Nullable Bundle options) {
        Log.v(TAG, "startActivitySync");
        return super.startActivitySync(intent, options);
    }
}
