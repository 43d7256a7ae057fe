/*
 * Shows the result of a device time change. A missing response counts as a failure. On success it
 * records the current phone time, in seconds, as deviceTime.
 */
package app.ui.devicemanage.listeners;

import android.util.Log;
import android.widget.Toast;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class SetDeviceTimeResultTask implements Runnable {

    public final ActivityDeviceManage activity;

    public SetDeviceTimeResultTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp != null) {
            if (activity.rsp.getResult() == 0) {
                // The time is stored in seconds, the same unit that SendTimeSyncClickListener
                // sends.
                activity.deviceTime = System.currentTimeMillis() / 1000;
                Log.e(ActivityDeviceManage.TAG, "NetMessage: USER_SET_DEVICE_TIME  ok");
                Toast.makeText(activity, activity.getString(R.string.set_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
