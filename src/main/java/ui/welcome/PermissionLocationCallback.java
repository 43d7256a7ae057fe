package ui.welcome;

import app.robot.util.PermissionCallback;
import app.robot.util.ToastUtil;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

/**
 * Shows a toast when the location permission is denied. The activity argument goes unused.
 */
public class PermissionLocationCallback implements PermissionCallback {
    public PermissionLocationCallback(ActivitySplash activity) {
    }

    @Override
    public void onDenied() {
        ToastUtil.getInstance().show("权限中开启位置权限");
    }
}
