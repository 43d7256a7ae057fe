/*
 * Click listener that only dismisses the activity's shared dialog, myDialog.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class DialogCloseClickListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public DialogCloseClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
    }
}
