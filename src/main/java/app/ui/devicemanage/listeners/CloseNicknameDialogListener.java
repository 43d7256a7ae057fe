/*
 * Click handler that dismisses the device-nickname dialog of the device-manage screen without
 * saving anything, keeping the dialog reference on the activity.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * 昵称编辑
 */

public class CloseNicknameDialogListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public CloseNicknameDialogListener(ActivityDeviceManage activsty) {
        this.activity = activsty;
    }

    @Override
    public void onClick(View v) {
        activity.dialogNichen.dismiss();
    }
}
