/*
 * Keeps the device-list screen in step with the pager. When a page is selected, it moves the
 * highlighted indicator dot and records the new page in the presenter. It also makes the matching
 * entry of the shared BridgeService.devices list the current device and shows that device's name.
 * Scroll callbacks are ignored. All of onPageSelected sits in one try block, so any exception
 * stops the remaining steps without a message.
 */
package app.devicelist;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BridgeService;

import app.robot.util.AppCache;

public class DevicePageChangeListener implements ViewPager.OnPageChangeListener {

    public final DeviceListPresenter deviceListView;

    public DevicePageChangeListener(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        Log.d(DeviceListPresenter.TAG, "device_list  onPageSelected: " + DeviceListPresenter.getCurrentPage(deviceListView) + "  " + DeviceListPresenter.getTips(deviceListView).length);
        try {
            // The old page index is read here before setCurrentPage overwrites it; for example,
            // going from page 0 to page 2 clears dot 0, stores 2, then highlights dot 2.
            DeviceListPresenter.getTips(deviceListView)[DeviceListPresenter.getCurrentPage(deviceListView)].setBackgroundResource(R.drawable.shape_tip_no_selected);
            DeviceListPresenter.setCurrentPage(deviceListView, pos);
            DeviceListPresenter.getTips(deviceListView)[pos].setBackgroundResource(R.drawable.shape_tip_selected);
            if (BridgeService.devices != null) {
                // The pager position doubles as the index into the device list, so pages and
                // devices must stay in the same order.
                DeviceListPresenter.setCurrentDevice(deviceListView, BridgeService.devices.get(pos));
                if (DeviceListPresenter.getCurrentDevice(deviceListView) != null) {
                    Log.i(DeviceListPresenter.TAG, "device_list_;; device_list_;; onPageSelected currentDevice = " + DeviceListPresenter.getCurrentDevice(deviceListView).toString());
                    String alias = DeviceListPresenter.getCurrentDevice(deviceListView).getAlias();
                    // The alias is cached as the nickname even when it is empty; only the label
                    // falls back to the serial number.
                    AppCache.deviceNickname = alias;
                    if (TextUtils.isEmpty(alias)) {
                        String devsn = DeviceListPresenter.getCurrentDevice(deviceListView).getDevsn();
                        deviceListView.deviceNameText.setText(devsn);
                    } else {
                        deviceListView.deviceNameText.setText(alias);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
