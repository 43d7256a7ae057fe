/*
 * Click handler that closes the upgrade prompt on the device-manage screen.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class CloseUpgradeDialogListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public CloseUpgradeDialogListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            // 关闭升级窗口
        if (activity.upgradeDialog != null) {
            activity.upgradeDialog.dismiss();
            activity.upgradeDialog = null;
        }
    }
}
