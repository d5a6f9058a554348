/*
 * Asks for storage and phone-state permissions on behalf of SplashActivity and routes the answer
 * back to it. requestPermissionsFor starts the flow. The activity must forward its permission
 * result to onRequestPermissionsResult, which loads the splash ad when every permission is granted
 * and otherwise shows the settings dialog or reports the denial.
 */
package com.pelrorio.ui.activity

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * PermissionRequestImpl.proceed asks with this code too, so its result is handled here.
 */
internal const val PERMISSIONS_REQUEST_CODE = 0x04
/**
 * The same three permissions are checked, requested and verified, so a change here applies to
 * every step.
 */
private val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

/**
 * Returns the shared array itself, so a caller that changes it changes what is asked for.
 */
fun getPermissions(): Array<String> {
    return PERMISSIONS
}

/**
 * Already granted: load the ad now. Rationale due: show the dialog first. Otherwise ask the system
 * directly.
 */
fun requestPermissionsFor(target: SplashActivity) {
    when {
        PermissionUtils.hasSelfPermissions(target, *PERMISSIONS) -> {
            target.loadSplashAd()
        }
        PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSIONS) -> {
            target.showPermissionRationale(PermissionRequestImpl(target))
        }
        else -> {
            ActivityCompat.requestPermissions(target, PERMISSIONS, PERMISSIONS_REQUEST_CODE)
        }
    }
}

fun onRequestPermissionsResult(target: SplashActivity, requestCode: Int, grantResults: IntArray) {
    // Results carrying any other request code are ignored.
    when (requestCode) {
        PERMISSIONS_REQUEST_CODE -> {
            // Every requested permission must be granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                target.loadSplashAd()
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSIONS)) {
                target.showPermissionSettingsDialog()
            } else {
                target.onPermissionDenied()
            }
        }
    }
}
