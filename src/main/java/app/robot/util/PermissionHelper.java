/*
 * Checks two location permissions and phone calling for an Activity. It calls onGranted at once
 * when all of them are held; otherwise it asks the system for one missing permission with request
 * code 1 and does not call onGranted. In both cases the callback is kept in a static field.
 */
package app.robot.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static PermissionCallback callback;
    public static String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE"};

    public static void checkAndRequest(Activity activity, PermissionCallback callback) {
        // Below API 23 nothing is checked and the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.callback = callback;
            List<String> permissionList = new ArrayList();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    permissionList.add(permission);
                }
            }
            // Only the first missing permission is requested per call: with both location
            // permissions missing, coarse location is asked for now and fine location on a later
            // call.
            if (permissionList.size() > 0) {
                List<String> permissions = new ArrayList();
                permissions.add(permissionList.get(0));
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 1);
                Log.e("robin", "checkAndRequestPermissions:  请求授权 ");
                return;
            }
            Log.e("robin", "checkAndRequestPermissions:  已授权 ");
            callback.onGranted();
        }
    }
}
