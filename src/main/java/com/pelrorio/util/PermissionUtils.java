/*
 * Checks and requests Android runtime permissions. Both checkers return true for empty input, and
 * requestPermissions asks only for permissions not yet granted.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

public class PermissionUtils {
    public static boolean hasAllPermissions(Activity context, String... permissions) {
        final List<String> permissionsNeeded = new LinkedList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        return permissionsNeeded.size() <= 0;
    }

    /**
     * Returns false at the first result that is not PERMISSION_GRANTED.
     */
    public static boolean allGranted(int... grantResults) {
        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    /**
     * Returns true, requesting nothing, when every permission is already granted. Otherwise it
     * installs delegate as ActivityCompat's process-wide delegate, requests only the missing
     * permissions under requestCode and returns false. The outcome arrives later through the
     * activity's permission-result callback.
     */
    public static boolean requestPermissions(Activity context, int requestCode, ActivityCompat.PermissionCompatDelegate delegate, String... permissions) {
        final List<String> permissionsNeeded = new LinkedList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        if (permissionsNeeded.size() > 0) {
            String[] permissionArray = new String[permissionsNeeded.size()];
            for (int i = 0; i < permissionsNeeded.size(); i++)
                permissionArray[i] = permissionsNeeded.get(i);
            ActivityCompat.setPermissionCompatDelegate(delegate);
            ActivityCompat.requestPermissions(context, permissionArray, requestCode);
            return false;
        } else return true;
    }
}
