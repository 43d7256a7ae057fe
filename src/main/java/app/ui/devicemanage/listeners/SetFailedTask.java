/*
 * Runnable that shows the set-failed toast on the device-manage screen and changes no other state
 * there.
 */
package app.ui.devicemanage.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.util.ToastUtil;

/**
 * 保存失败
 */

public class SetFailedTask implements Runnable {
    public final ActivityDeviceManage activity;

    public SetFailedTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
    }
}
