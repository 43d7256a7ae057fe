/*
 * Runnable that replaces the contents of the shared device list with a given list and creates the
 * activity's presenter if it is missing. It then asks the presenter to refresh and tells the pager
 * adapter that the data changed.
 */
package app.devicelist;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.ArrayList;

public class RefreshDevicesTask implements Runnable {

    public final ActivityDeviceList activity;
    public final ArrayList devices;

    public RefreshDevicesTask(ActivityDeviceList activity, ArrayList devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public void run() {
        // Clear plus addAll keeps the same list object, which the adapter and the page listener
        // read directly.
        BridgeService.devices.clear();
        BridgeService.devices.addAll(devices);
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;开启注册旅程333 list = " + BridgeService.devices.size());
        if (activity.deviceListView == null) {
            activity.deviceListView = new DeviceListPresenter(activity);
        }
        activity.deviceListView.postRefreshDevices();
        // Any exception from the adapter notification is dropped without a message.
        try {
            if (activity.deviceListView.pagerAdapter != null) {
                activity.deviceListView.pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }
}
