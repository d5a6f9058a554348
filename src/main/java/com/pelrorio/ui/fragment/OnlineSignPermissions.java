/*
 * Gates two OnlineSignFragment actions behind runtime permissions: loadAd needs PHONE_PERMISSIONS
 * and saveBitmap needs STORAGE_PERMISSIONS. Each request method runs the action at once when all
 * its permissions are held, and otherwise asks the fragment to request them under its own code.
 * The fragment must pass its permission results to onPermissionsResult, which runs the action on a
 * grant or sends a denial to the matching never-ask-again or denied handler. The bitmap for a
 * storage request waits in the static pendingRequest until that result arrives.
 */
package com.pelrorio.ui.fragment;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Runtime permission requests for {@link OnlineSignFragment}.
 */
final class OnlineSignPermissions {

    private static final int REQUEST_PHONE_STATE = 2;
    private static final int REQUEST_STORAGE = 3;
    private static final String[] PHONE_PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds at most one waiting save; a second storage request before the result replaces the
     * first, and every storage result clears it.
     */
    private static GrantableRequest pendingRequest;

    private OnlineSignPermissions() {
    }

    static void requestPhoneStatePermission(@NonNull OnlineSignFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PHONE_PERMISSIONS)) {
            target.loadAd();
        } else {
            target.requestPermissions(PHONE_PERMISSIONS, REQUEST_PHONE_STATE);
        }
    }

    /**
     * Request codes other than the two above are ignored.
     */
    static void onPermissionsResult(@NonNull OnlineSignFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadAd();
                } else {
                    // A denial goes to the never-ask-again handler when no rationale is to be shown, and
                    // otherwise to the denied handler.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_PERMISSIONS)) {
                        target.onReadPhoneStateNeverAskAgain();
                    } else {
                        target.onReadPhoneStateDenied();
                    }
                }
                break;
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // With no pending request a grant saves nothing.
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                pendingRequest = null;
                break;
            default:
        }
    }

    static void requestStoragePermission(@NonNull OnlineSignFragment target, Bitmap bitmap) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            target.saveBitmap(bitmap);
        } else {
            pendingRequest = new PendingPermissionRequest(target, bitmap);
            target.requestPermissions(STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    private static final class PendingPermissionRequest implements GrantableRequest {

        /**
         * The fragment is held weakly, so a waiting request does not keep it alive; the bitmap is
         * held strongly until the request is dropped.
         */
        private final WeakReference<OnlineSignFragment> fragmentRef;
        private final Bitmap bitmap;

        private PendingPermissionRequest(@NonNull OnlineSignFragment target, Bitmap bm) {
            this.fragmentRef = new WeakReference<>(target);
            this.bitmap = bm;
        }

        @Override
        public void grant() {
            OnlineSignFragment fragment = this.fragmentRef.get();
            // Each callback does nothing once the fragment has been collected.
            if (fragment == null) {
                return;
            }
            fragment.saveBitmap(bitmap);
        }

        @Override
        public void cancel() {
            OnlineSignFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Cancelling reaches the same denied handler as a refusal that still shows a
            // rationale.
            fragment.onStorageDenied();
        }

        @Override
        public void proceed() {
            OnlineSignFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Asks again with the same code, so the result comes back to onPermissionsResult under
            // REQUEST_STORAGE.
            fragment.requestPermissions(STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }
}
