/*
 * Puts the device-list screen into its empty, add-a-device layout, the counterpart of
 * HasDeviceUiTask. The titles read add device and no device, and the logo background and mask
 * appear. The pager, indicator dots and the back, add and delete controls are hidden. The help,
 * add and resume controls are shown and enabled, and the resume button is relabelled to add a
 * device. It only changes view state, so it must run on the thread that owns the views.
 */
package app.devicelist;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;

public class NoDeviceUiTask implements Runnable {

    public final DeviceListPresenter deviceListView;

    public NoDeviceUiTask(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;

    }

    @Override
    public void run() {
        Log.i(DeviceListPresenter.TAG, "device_list_;; device_list_;; noDevice");
        deviceListView.titleText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.add_device));
        deviceListView.secondTitle.setVisibility(View.VISIBLE);
        deviceListView.secondTitle.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.device_none));
        deviceListView.txtTitle.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.wel_use_it));
        // This logo background is what HasDeviceUiTask clears with a null background.
        DeviceListPresenter.getBackgroundLayout(deviceListView).setBackgroundResource(R.drawable.logo_bg);
        deviceListView.deviceNameText.setVisibility(View.VISIBLE);
        deviceListView.tipsBox.setVisibility(View.INVISIBLE);
        DeviceListPresenter.getDeleteLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getBackLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getAddLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getViewPagerLayout(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getBackgroundLayout(deviceListView).setBackgroundResource(R.drawable.logo_bg);
        deviceListView.addNoDeviceLayout.setVisibility(View.VISIBLE);
        deviceListView.helpLayout.setVisibility(View.VISIBLE);
        // Being visible does not make a view clickable, so the three controls are also enabled
        // here.
        deviceListView.helpLayout.setEnabled(true);
        deviceListView.addNoDeviceLayout.setEnabled(true);
        deviceListView.resumeBtn.setEnabled(true);
        DeviceListPresenter.getMaskView(deviceListView).setVisibility(View.VISIBLE);
        // The no-device image stays hidden in both layouts; the mask and welcome title carry the
        // empty state instead.
        DeviceListPresenter.getNoDeviceImage(deviceListView).setVisibility(View.INVISIBLE);
        deviceListView.txtTitle.setVisibility(View.VISIBLE);
        deviceListView.resumeBtn.setVisibility(View.VISIBLE);
        deviceListView.noDeviceLayout.setVisibility(View.GONE);
        deviceListView.resumeBtn.setText(DeviceListPresenter.getActivity(deviceListView).getResources().getString(R.string.add_device));
        deviceListView.titleText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.add_device));

    }
}
