/*
 * Runnable that finishes a device-list update. It saves the shared device list to the cache under
 * deviceList. When there are devices, it then rebuilds the pager and reselects a valid page so the
 * indicator dots and device name match. It reads activity.deviceListView directly, so the
 * presenter must exist whenever the list is not empty.
 */
package app.devicelist;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.ArrayList;

import app.robot.util.CacheUtil;

public class ShowDevicesTask implements Runnable {

    public final ActivityDeviceList activity;

    public ShowDevicesTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception finally " +
                "线程：" + Thread.currentThread().getName());
        if (!BridgeService.devices.isEmpty()) {
            activity.deviceListView.knowConnectText.setVisibility(View.INVISIBLE);
            activity.deviceListView.resumeBtn.setEnabled(true);
        }
        if (!BridgeService.devices.isEmpty()) {
            // cache copies of the devices, with status 1 stored as 0
            ArrayList<Device> copys = new ArrayList<>();
            for (Device d : BridgeService.devices) {
                // Clones are changed, not the live devices, so the status change affects only the
                // cached copy.
                copys.add(d.clone());
            }
            for (Device d : copys) {
                if (d.getStatus() == 1) {
                    d.setStatus(0);
                }
            }
            CacheUtil.serialize(copys, activity, "deviceList");
        } else {
            // With no devices, the empty live list itself is cached, which overwrites any earlier
            // saved list.
            CacheUtil.serialize(BridgeService.devices, activity, "deviceList");
        }
        if (!BridgeService.devices.isEmpty()) {
            Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;adapter.notifyDataSetChanged");
            try {
                activity.deviceListView.refreshPager();
                // If the stored page lies beyond the new list, selection falls back to page 0; for
                // example, with 3 devices page 1 is reselected as is, while page 4 becomes 0.
                if (activity.deviceListView.currentPage < BridgeService.devices.size()) {
                    activity.deviceListView.pageChangeListener.onPageSelected(activity.deviceListView.currentPage);
                } else {
                    activity.deviceListView.currentPage = 0;
                    activity.deviceListView.pageChangeListener.onPageSelected(0);
                }
                if (activity.deviceListView.pagerAdapter != null) {
                    activity.deviceListView.pagerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
