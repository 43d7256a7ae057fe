/*
 * Runnable that only shows the reset-failed toast, using the device-manage screen's string
 * resources; nothing else on the screen is changed.
 */
package app.ui.devicemanage.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.util.ToastUtil;

/**
 * 重置机器失败
 */

public class ResetFailedTask implements Runnable {
    public final ActivityDeviceManage activity;

    public ResetFailedTask(ActivityDeviceManage activsty) {
        this.activity = activsty;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.reset_failed));
    }
}
