/*
 * Runnable that logs a line and then asks the activity's current presenter to delete a device.
 */
package app.devicelist;

import android.util.Log;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class DeleteDeviceTask implements Runnable {

    public final ActivityDeviceList activity;

    public DeleteDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;USER_DEL_DEVICE deleteDevice");
        // The presenter field is read when the task runs, not when it is built, so it must be
        // non-null by then.
        activity.deviceListView.deleteDevice();
    }

}
