/*
 * Click listener that closes the time dialog and stops the phone-time thread. It does this without
 * sending any time to the device.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class MobThreadStopClickListener implements View.OnClickListener {

    public final ActivityDeviceManage activity;

    public MobThreadStopClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();

        // Clearing mobThread also stops the message-2 updates in DeviceManageHandler, which checks
        // the field for null.
        if (!activity.mobThread.isInterrupted()) {
            activity.mobThread.interrupt();
            activity.mobThread = null;
        }
    }
}
