/*
 * Sends the device volume when the user lets go of the volume seek bar, then posts a
 * VolumeSaveTask to the command sender's handler to show and store the same value.
 */
package app.ui.devicemanage.listeners;

import android.util.Log;
import android.widget.SeekBar;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.ArrayList;
import java.util.List;

import app.robot.core.command.CommandSender;

/**
 * 音量调节进度条
 */

public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityDeviceManage activity;

    public VolumeSeekBarListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //记录开始时的音量
        activity.currentProgress = seekBar.getProgress() + 1;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(ActivityDeviceManage.TAG, "onProgressChanged:  onStopTrackingTouch  " + seekBar.getProgress());
        //滑动结束
        activity.currentStatus = 3;
        //发送音量
        int progress = seekBar.getProgress() + 1;
        List<String> array = new ArrayList<>();
        // The parameters for command 3027 are the literal 4 followed by the level.
        array.add("4");
        array.add(progress + "");
        CommandSender.getInstance().sendCommand(activity, 3027, array);
        CommandSender.getInstance().handler.post(new VolumeSaveTask(VolumeSeekBarListener.this, progress));
    }
}
