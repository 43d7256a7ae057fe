/*
 * Runnable for a finished reset that opens a fresh device-manage screen with update set to false,
 * shows a reset-ok toast and then finishes the current instance.
 */
package app.ui.devicemanage.listeners;

import android.content.Intent;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.util.ToastUtil;

/**
 * 重置成功
 */

public class ResetDoneTask implements Runnable {
    public final ActivityDeviceManage activity;

    public ResetDoneTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, ActivityDeviceManage.class);
        intent.putExtra("update", false);
        activity.startActivity(intent);
        ToastUtil.getInstance().show(activity.getString(R.string.reset_ok));
        // Finishing after starting the new screen removes the old instance, so the new one
        // replaces it.
        activity.finish();
    }
}
