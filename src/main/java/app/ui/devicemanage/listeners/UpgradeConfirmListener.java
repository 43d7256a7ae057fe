/*
 * Click handler that starts a device upgrade from the device-manage screen.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.core.command.CommandSender;

public class UpgradeConfirmListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public UpgradeConfirmListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            // 启动更新
        if (activity.upgradeDialog != null) {
            activity.upgradeDialog.dismiss();
            activity.upgradeDialog = null;
        }
        // The reboot dialog replaces the closed upgrade prompt, and isUpdating is set before
        // command 3023 is sent, so the flag is already set when the command goes out.
        activity.showDialogReboot();
        activity.isUpdating = true;
        CommandSender.getInstance().sendCommand(activity, 3023, null);
    }
}
