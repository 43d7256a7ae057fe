/*
 * Click handler that closes the activity's device-control dialog, resets the native selected
 * device id to 0 and then opens the device list screen.
 */
package app.ui.base;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class DeviceCtrlClickListener implements View.OnClickListener{
    public final BaseActivity activity;

    public DeviceCtrlClickListener(BaseActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.deviceCtrlDialog.dismiss();
        // Zero is handed to the native layer before the list screen is started.
        NativeCaller.SelectedDeviceId(0);
        Intent intent = new Intent(this.activity, ActivityDeviceList.class);
        this.activity.startActivity(intent);
    }
}
