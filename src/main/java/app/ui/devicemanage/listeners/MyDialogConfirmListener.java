/*
 * Click handler for the confirm button of the device-manage prompt: it closes the dialog first and
 * then sends device command 3014 with no parameters through the shared command sender.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.command.CommandSender;

/**
 * 关闭对话框并发送设备指令
 */

public class MyDialogConfirmListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public MyDialogConfirmListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
        CommandSender.getInstance().sendCommand(activity, 3014, null);
    }
}
