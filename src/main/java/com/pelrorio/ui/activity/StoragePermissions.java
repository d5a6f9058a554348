/*
 * Asks for storage access on behalf of ArtSignShareActivity and calls its saveImage once access is
 * granted. requestStoragePermission saves at once if both permissions are already held, and
 * otherwise asks the system. handleRequestResult takes the system's answer and calls back one of
 * three activity methods.
 */
package com.pelrorio.ui.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissions {
    private static final int REQUEST_CODE_STORAGE = 0;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StoragePermissions() {
    }

    static void handleRequestResult(@NonNull ArtSignShareActivity target, int requestCode,
            int[] grantResults) {
        // Only the request code this class sends is handled; results for any other code are
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // Success needs every entry in grantResults granted. A refusal where the system
                // will no longer show a rationale counts as a permanent refusal; any other refusal
                // counts as an ordinary denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveImage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    // Never ask again.
                    target.onStoragePermissionNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
        }
    }

    static void requestStoragePermission(@NonNull ArtSignShareActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.saveImage();
        } else {
            // The answer arrives later through the activity's permission-result callback under
            // REQUEST_CODE_STORAGE, which handleRequestResult expects.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }
}
