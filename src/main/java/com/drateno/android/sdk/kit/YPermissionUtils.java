/*
 * Checks a list of permissions and asks the system only for those not yet granted, all in one
 * request under REQUEST_CODE.
 */
package com.drateno.android.sdk.kit;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class YPermissionUtils {
    private static final int REQUEST_CODE = 1001;

    /**
     * True when nothing is asked or every permission is granted. Otherwise the missing ones are
     * requested and the answer is false.
     */
    public static boolean requestedPermissions(Activity activity, String[] permissions) {
        // An empty array also returns true, since the loop below finds nothing missing.
        if (permissions == null) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult with REQUEST_CODE,
        // so false means the request is pending, not denied.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
