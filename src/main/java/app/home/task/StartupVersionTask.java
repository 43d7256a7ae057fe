/*
 * Posts a device-upgrade message to the activity's handler when the stored "newVersion" value
 * under "cleanRobot" is 1 and RobotApplication.enabled is true. It then clears enabled, so later
 * runs post nothing while the flag stays false. initData() runs in every case, after the check.
 */
package app.home.task;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.preference.PreferenceUtil;

public class StartupVersionTask implements Runnable {
    public final ActivityHomeNew2 activity;

    public StartupVersionTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing preference reads as 0, so no upgrade message is sent.
        if (PreferenceUtil.getInt(activity, "cleanRobot", "newVersion",
                0) == 1 && RobotApplication.enabled) {
            activity.mHandler.sendEmptyMessage(ActivityHomeNew2.MSG_DEVICE_UPGRADE);
            RobotApplication.enabled = false;
        }
        activity.initData();
    }
}
