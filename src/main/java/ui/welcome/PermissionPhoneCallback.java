package ui.welcome;

import app.robot.util.PermissionCallback;
import app.robot.util.ToastUtil;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

/**
 * Shows a toast when the phone permission is denied. The activity argument goes unused.
 */
public class PermissionPhoneCallback implements PermissionCallback {
    public PermissionPhoneCallback(ActivitySplash activity) {
    }

    @Override
    public void onDenied() {
        ToastUtil.getInstance().show("开启电话权限");
    }
}
