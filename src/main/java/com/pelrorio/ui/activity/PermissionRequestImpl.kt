/*
 * Connects the permission dispatcher's rationale request to SplashActivity. Proceeding asks the
 * system for the permissions, and cancelling shows the activity's denial toast. Both do nothing
 * once the activity has been garbage collected.
 */
package com.pelrorio.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class PermissionRequestImpl(target: SplashActivity) : PermissionRequest {
    private val activityRef: WeakReference<SplashActivity> = WeakReference(target)

    override fun proceed() {
        val target = activityRef.get() ?: return

        // same request code the dispatcher uses for these permissions
        ActivityCompat.requestPermissions(target, getPermissions(), PERMISSIONS_REQUEST_CODE)
    }

    override fun cancel() {
        val target = activityRef.get() ?: return
        target.showPermissionSettingsDialog()
    }
}
