package app.devicelist;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;

/**
 * Sets up the empty-list screen: add and help areas shown and enabled, while the pager, tips,
 * back, add and delete controls are hidden.
 */
public class NoDeviceUiTask implements Runnable {

    public final DeviceListPresenter deviceListView;

    public NoDeviceUiTask(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;

    }

    @Override
    public void run() {
        Log.i(DeviceListPresenter.logTag, "device_list_;; device_list_;; noDevice");
        deviceListView.headerText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.add_device));
        deviceListView.subtitleText.setVisibility(View.VISIBLE);
        deviceListView.subtitleText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.device_none));
        deviceListView.pageTitleText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.wel_use_it));
        // The logo background is applied again further down; both calls set the same resource.
        DeviceListPresenter.getBackgroundLayout(deviceListView).setBackgroundResource(R.drawable.logo_bg);
        deviceListView.titleText.setVisibility(View.VISIBLE);
        deviceListView.tipsLayout.setVisibility(View.INVISIBLE);
        DeviceListPresenter.getDeleteLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getBackLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getAddLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getViewPagerLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getBackgroundLayout(deviceListView).setBackgroundResource(R.drawable.logo_bg);
        // Both entry areas are made visible and enabled so the user can add a device or open help
        // from the empty screen.
        deviceListView.addNoDeviceLayout.setVisibility(View.VISIBLE);
        deviceListView.helpLayout.setVisibility(View.VISIBLE);
        deviceListView.helpLayout.setEnabled(true);
        deviceListView.addNoDeviceLayout.setEnabled(true);
        deviceListView.connectButton.setEnabled(true);
        DeviceListPresenter.getMaskView(deviceListView).setVisibility(View.VISIBLE);
        // The no-device image stays hidden even in this state; the mask view and logo background
        // are used.
        DeviceListPresenter.getNoDeviceImage(deviceListView).setVisibility(View.INVISIBLE);
        deviceListView.pageTitleText.setVisibility(View.VISIBLE);
        deviceListView.connectButton.setVisibility(View.VISIBLE);
        deviceListView.noDeviceLayout.setVisibility(View.GONE);
        deviceListView.connectButton.setText(DeviceListPresenter.getActivity(deviceListView).getResources().getString(R.string.add_device));
        // Repeats the earlier header text so it ends as add_device.
        deviceListView.headerText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.add_device));

    }
}
