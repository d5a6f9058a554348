/*
 * Keeps a reference to the activity that most recently came to the foreground when registered as
 * lifecycle callbacks; every other lifecycle event is ignored.
 */
package com.pelrorio.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * 当前正在前台展示的Activity对象
     */
    public var currentActivity: Activity? = null

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    /**
     * Only resume updates the field, so after a pause or destroy it still points at the last
     * resumed activity rather than becoming null.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

}
