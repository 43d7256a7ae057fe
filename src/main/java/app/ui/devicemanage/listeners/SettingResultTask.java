/*
 * Applies the reply to a device setting change. The pending setting is chosen by
 * activity.currentStatus: 2 is voice mode, 3 is volume and 4 is history map. Success stores the
 * new state, failure rolls the screen back, and both paths reset currentStatus to 0.
 */
package app.ui.devicemanage.listeners;

import app.preference.PreferenceUtil;
import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class SettingResultTask implements Runnable {

    public final ActivityDeviceManage activity;

    public SettingResultTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            // voiceMode 1 enables the volume seekbar at full opacity; any other value disables it
            // and dims the control to 0.35.
            if (activity.currentStatus == 2) {
                PreferenceUtil.putInt(activity, "cleanRobot", "voiceMode", activity.voiceMode);
                if (activity.voiceMode == 1) {
                    activity.deviceman_voice_ctrl.setAlpha(1.0f);
                    activity.deviceman_seekbar.setEnabled(true);
                } else {
                    activity.deviceman_voice_ctrl.setAlpha(0.35f);
                    activity.deviceman_seekbar.setEnabled(false);
                }
            } else if (activity.currentStatus != 3 && activity.currentStatus == 4) {
                // Flips the flag: 1 becomes 0, and any other value, 0 included, becomes 1. The new
                // value updates the image and is saved to preferences.
                if (activity.historymap_enable == 1) {
                    activity.historymap_enable = 0;
                } else {
                    activity.historymap_enable = 1;
                }
                activity.updateHistoryMapImg(activity.historymap_enable);

                // 更新历史地图可用 缓存
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(),
                        "cleanRobot", "historyMapEnable", activity.historymap_enable);
            }
            // Reset in both branches, so the next reply is not taken for the same setting.
            activity.currentStatus = 0;
        } else {
            // On failure, voice mode is handed to changeGetVoiceStatus, and volume puts the
            // seekbar back at activity.volume and saves that value again.
            if (activity.currentStatus == 2) {
                activity.changeGetVoiceStatus();
            } else if (activity.currentStatus == 3) {
                //恢复音量大小
                activity.deviceman_seekbar.setProgress(activity.volume);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", activity.volume);
            }
            activity.currentStatus = 0;
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
