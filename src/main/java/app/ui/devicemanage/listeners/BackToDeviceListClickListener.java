/*
 * Click listener that closes the device-manage screen and returns to the device list. It first
 * dismisses any open restart dialog, then starts the list activity and finishes the current one.
 */
package app.ui.devicemanage.listeners;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class BackToDeviceListClickListener implements View.OnClickListener {

    public final ActivityDeviceManage activity;

    public BackToDeviceListClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissing the dialog and clearing the field before finish keeps the dialog from
        // outliving its window.
        if (activity.restartDialog != null) {
            activity.restartDialog.dismiss();
            activity.restartDialog = null;
        }

        // 跳回列表页
        Intent intent = new Intent(activity, ActivityDeviceList.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
