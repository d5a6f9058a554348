/*
 * Saves a bitmap only once storage read and write permissions are held. runWithStoragePermission
 * saves at once if both are granted; otherwise it keeps a pending save request in a static field
 * and asks the system for them. The activity must forward its permission results to
 * onRequestPermissionsResult. That method runs the pending save on grant, reports denial or
 * never-ask to the activity otherwise, and then drops the pending request.
 */
package com.pelrorio.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {
    /**
     * Tags requests made here; onRequestPermissionsResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = 1;

    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private StoragePermissionHelper() {
    }


    /**
     * Shared across calls: a second request made before the first is answered replaces it, so only
     * the latest bitmap is saved on grant.
     */
    private static GrantableRequest pendingCallback;

    static void onRequestPermissionsResult(@NonNull ImitateActivity target,
                                           int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Every entry in grantResults must be granted; one denial of either permission falls
            // through to the denial branches.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingCallback != null) {
                    pendingCallback.grant();
                }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                // 没有权限也不再提示
                target.onStoragePermissionNeverAsk();
            } else {
                // 拒绝授权
                target.onStoragePermissionDenied();
            }
            // Cleared whatever the outcome so an answered request's bitmap is never saved by a
            // later grant.
            pendingCallback = null;
        }
    }

    static void runWithStoragePermission(@NonNull ImitateActivity target, Bitmap bitmap) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.saveBitmap(bitmap);
        } else {
            // The callback keeps the bitmap until the result arrives.
            pendingCallback = new SaveBitmapCallback(target, bitmap);
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_CODE);
        }
    }

    // 授权后继续保存图片的待处理请求
    private static final class SaveBitmapCallback implements GrantableRequest {
        /**
         * Weak so the static pendingCallback does not keep the activity alive; each method below
         * does nothing once the activity has been collected.
         */
        private final WeakReference<ImitateActivity> activityRef;
        private final Bitmap bitmap;

        private SaveBitmapCallback(@NonNull ImitateActivity target, Bitmap bitmap) {
            activityRef = new WeakReference<>(target);
            this.bitmap = bitmap;
        }

        @Override
        public void grant() {
            ImitateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.saveBitmap(bitmap);
        }

        @Override
        public void proceed() {
            ImitateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Uses the same request code, so the answer comes back through
            // onRequestPermissionsResult like the first request.
            ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            ImitateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStoragePermissionDenied();
        }
    }
}
