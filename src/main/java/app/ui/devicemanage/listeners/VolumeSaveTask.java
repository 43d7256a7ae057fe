/*
 * Runnable that shows the chosen volume in a toast and stores it under cleanRobot/volume in
 * preferences, using the application context.
 */
package app.ui.devicemanage.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.application.RobotApplication;

import app.preference.PreferenceUtil;
import app.robot.util.ToastUtil;

/**
 * 提示并保存音量值
 */

public class VolumeSaveTask implements Runnable {
    /**
     * Seek-bar listener that created this task; only its activity is read, for the toast text.
     */
    public final VolumeSeekBarListener owner;
    public final int volume;

    public VolumeSaveTask(VolumeSeekBarListener owner, int progress) {
        this.owner = owner;
        this.volume = progress;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(owner.activity.getString(R.string.current_volume_value) + volume);
        //保存当前音量值
        PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", volume);
    }
}
