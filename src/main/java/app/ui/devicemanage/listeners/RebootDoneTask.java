/*
 * Runnable that ends the upgrade wait: it closes and clears the reboot dialog, shows an
 * update-success toast and opens the device list with isGetList set to true.
 */
package app.ui.devicemanage.listeners;

import android.content.Intent;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import app.robot.util.ToastUtil;

/**
 * 升级成功后返回设备列表
 */

public class RebootDoneTask implements Runnable {
    public final ActivityDeviceManage activity;

    public RebootDoneTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Setting the field to null after dismissal keeps a second run from dismissing the same
        // dialog twice.
        if (activity.dialogReboot != null) {
            activity.dialogReboot.dismiss();
            activity.dialogReboot = null;
        }
        ToastUtil.getInstance().show(activity.getString(R.string.update_success));
        Intent intent = new Intent(activity, ActivityDeviceList.class);
        intent.putExtra("isGetList", true);
        activity.startActivity(intent);
    }
}
