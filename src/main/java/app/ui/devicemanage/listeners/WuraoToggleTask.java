/*
 * Flips the device-manage screen's wuraoEnable flag, swaps the toggle icon to match and saves the
 * new value under cleanRobot/wuraoEnable.
 */
package app.ui.devicemanage.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.preference.PreferenceUtil;

/**
 * 切换 wuraoEnable 开关并保存
 */

public class WuraoToggleTask implements Runnable {
    public final ActivityDeviceManage activity;

    public WuraoToggleTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only 1 turns off; 0 or any other value becomes 1 with the pressed icon.
        if (activity.wuraoEnable == 1) {
            activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
            activity.wuraoEnable = 0;
        } else {
            activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
            activity.wuraoEnable = 1;
        }
        // Saving after the flip stores the new value, not the old one.
        PreferenceUtil.putInt(activity, "cleanRobot", "wuraoEnable", activity.wuraoEnable);
    }
}
