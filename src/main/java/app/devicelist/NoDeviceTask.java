/*
 * Runnable that empties the shared device list, creates the activity's presenter if there is none,
 * shows the no-device state and refreshes the pager.
 */
package app.devicelist;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class NoDeviceTask implements Runnable {

    public final ActivityDeviceList activity;

    public NoDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BridgeService.devices.clear();
        if (activity.deviceListView == null) {
            activity.deviceListView = new DeviceListPresenter(activity);
        }
        activity.deviceListView.postNoDevice();
        // The list was cleared first, so the adapter counts zero pages when notified and removes
        // them.
        if (activity.deviceListView.pagerAdapter != null) {
            activity.deviceListView.pagerAdapter.notifyDataSetChanged();
        }
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception noDevice");
    }
}
