package app.ui.devicemanage.listeners;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * 关闭重启对话框
 */

public class DismissRebootDialog implements Runnable {
    public final ActivityDeviceManage activity;

    public DismissRebootDialog(ActivityDeviceManage activsty) {
        this.activity = activsty;
    }

    /**
     * Clears the field after dismissing, so a later run finds null and does nothing instead of
     * dismissing a stale dialog.
     */
    @Override
    public void run() {
        if (activity.dialogReboot != null) {
            activity.dialogReboot.dismiss();
            activity.dialogReboot = null;
        }
    }
}
