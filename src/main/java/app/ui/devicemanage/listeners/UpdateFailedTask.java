/*
 * Shows an update-failed toast and dismisses the reboot dialog, clearing the field so it is not
 * dismissed twice.
 */
package app.ui.devicemanage.listeners;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class UpdateFailedTask implements Runnable {

    public final ActivityDeviceManage activity;

    public UpdateFailedTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.update_failed));

        if (activity.dialogReboot != null) {
            activity.dialogReboot.dismiss();
            activity.dialogReboot = null;
        }
    }
}
