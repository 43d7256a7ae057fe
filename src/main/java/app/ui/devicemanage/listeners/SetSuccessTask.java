/*
 * Runnable that shows the set-success toast and then asks the device-manage screen to show its
 * user-kickout dialog, in that order.
 */
package app.ui.devicemanage.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.util.ToastUtil;

/**
 * 设置成功
 */

public class SetSuccessTask implements Runnable {
    public final ActivityDeviceManage activity;

    public SetSuccessTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.set_success));
        activity.showUserKickoutDialog();
    }
}
