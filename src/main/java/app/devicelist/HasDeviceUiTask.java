package app.devicelist;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;

/**
 * Sets up the screen for when devices exist: pager, tips, back, add and delete shown; no-device
 * views hidden.
 */
public class HasDeviceUiTask implements Runnable {

    public final DeviceListPresenter deviceListView;

    public HasDeviceUiTask(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void run() {
        Log.i(DeviceListPresenter.logTag, "device_list_;; device_list_;; hasDevice");
        deviceListView.subtitleText.setVisibility(View.INVISIBLE);
        deviceListView.headerText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.device_list));
        deviceListView.addNoDeviceLayout.setVisibility(View.INVISIBLE);
        deviceListView.helpLayout.setVisibility(View.INVISIBLE);
        DeviceListPresenter.getMaskView(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getNoDeviceImage(deviceListView).setVisibility(View.INVISIBLE);
        deviceListView.pageTitleText.setVisibility(View.INVISIBLE);
        // Removing the background clears the logo background that the no-device state sets.
        DeviceListPresenter.getBackgroundLayout(deviceListView).setBackground(null);
        deviceListView.titleText.setVisibility(View.VISIBLE);
        deviceListView.tipsLayout.setVisibility(View.VISIBLE);
        DeviceListPresenter.getBackLayout(deviceListView).setVisibility(View.VISIBLE);
        DeviceListPresenter.getAddLayout(deviceListView).setVisibility(View.VISIBLE);
        DeviceListPresenter.getViewPagerLayout(deviceListView).setVisibility(View.VISIBLE);
        DeviceListPresenter.getDeleteLayout(deviceListView).setVisibility(View.VISIBLE);
        deviceListView.noDeviceLayout.setVisibility(View.GONE);
        deviceListView.connectButton.setVisibility(View.VISIBLE);
        deviceListView.connectButton.setText(DeviceListPresenter.getActivity(deviceListView).getResources().getString(R.string.go_to_home));
        // Sets the header text a second time; the earlier call on the same view is overwritten
        // with the same string.
        deviceListView.headerText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.device_list));
    }
}
