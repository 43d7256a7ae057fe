package ui.welcome;

import app.robot.util.PermissionCallback;
import app.robot.util.ToastUtil;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

/**
 * PermissionHelper calls it once its permissions are granted; it shows the location permission toast.
 * The activity argument goes unused.
 */
public class PermissionLocationCallback implements PermissionCallback {
    public PermissionLocationCallback(ActivitySplash activity) {
    }

    @Override
    public void onGranted() {
        ToastUtil.getInstance().show("权限中开启位置权限");
    }
}
