package ui.welcome;

import app.robot.util.PermissionCallback;
import app.robot.util.ToastUtil;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

/**
 * PermissionHelper calls it once its permissions are granted; it shows the phone permission toast.
 * The activity argument goes unused.
 */
public class PermissionPhoneCallback implements PermissionCallback {
    public PermissionPhoneCallback(ActivitySplash activity) {
    }

    @Override
    public void onGranted() {
        ToastUtil.getInstance().show("开启电话权限");
    }
}
