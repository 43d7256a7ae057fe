/*
 * Called by PermissionHelper when every permission it checks is already granted.
 */
package app.robot.util;

public interface PermissionCallback {
    void onGranted();
}
