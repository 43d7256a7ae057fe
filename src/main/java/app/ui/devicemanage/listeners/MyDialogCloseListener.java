/*
 * Click handler that only dismisses the device-manage screen's prompt dialog; unlike the confirm
 * listener for the same dialog, it sends no command.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * 关闭提示对话框
 */

public class MyDialogCloseListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public MyDialogCloseListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
    }
}
