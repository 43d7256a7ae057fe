/*
 * Handler that reacts to message 1 by showing an app update dialog. It shows the forced dialog
 * when the activity's is_force equals 1 and the normal one otherwise; other messages are ignored.
 */
package app.devicelist;

import android.os.Handler;
import android.os.Message;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class UpdateHandler extends Handler {

    public final ActivityDeviceList activity;

    public UpdateHandler(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what == 1: an app update is available
        if (msg.what == 1) {
            if(activity.is_force == 1){
                activity.showDialogUpdateAppForce();
            }else{
                activity.showDialogUpdateApp();
            }

        }
    }
}
