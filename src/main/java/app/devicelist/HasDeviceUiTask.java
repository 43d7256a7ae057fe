/*
 * Switches the device-list screen into its has-devices layout. The no-device title, mask, image,
 * help and add-device views are hidden. The device name, indicator dots, pager and the back, add
 * and delete controls are shown, and the resume button is relabelled to go home. It only sets view
 * state on the presenter's fields, so it must run on the thread that owns those views.
 */
package app.devicelist;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;

public class HasDeviceUiTask implements Runnable {

    public final DeviceListPresenter deviceListView;

    public HasDeviceUiTask(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void run() {
        Log.i(DeviceListPresenter.TAG, "device_list_;; device_list_;; hasDevice");
        deviceListView.secondTitle.setVisibility(View.INVISIBLE);
        deviceListView.titleText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.device_list));
        deviceListView.addNoDeviceLayout.setVisibility(View.INVISIBLE);
        deviceListView.helpLayout.setVisibility(View.INVISIBLE);
        DeviceListPresenter.getMaskView(deviceListView).setVisibility(View.INVISIBLE);
        DeviceListPresenter.getNoDeviceImage(deviceListView).setVisibility(View.INVISIBLE);
        deviceListView.txtTitle.setVisibility(View.INVISIBLE);
        // Clearing the background removes the logo background that the no-device layout sets.
        DeviceListPresenter.getBackgroundLayout(deviceListView).setBackground(null);
        deviceListView.deviceNameText.setVisibility(View.VISIBLE);
        deviceListView.tipsBox.setVisibility(View.VISIBLE);
        DeviceListPresenter.getBackLayout(deviceListView).setVisibility(View.VISIBLE);
        DeviceListPresenter.getAddLayout(deviceListView).setVisibility(View.VISIBLE);
        DeviceListPresenter.getViewPagerLayout(deviceListView).setVisibility(View.VISIBLE);
        DeviceListPresenter.getDeleteLayout(deviceListView).setVisibility(View.VISIBLE);
        // GONE, unlike INVISIBLE, also frees the layout space this view would take.
        deviceListView.noDeviceLayout.setVisibility(View.GONE);
        deviceListView.resumeBtn.setVisibility(View.VISIBLE);
        deviceListView.resumeBtn.setText(DeviceListPresenter.getActivity(deviceListView).getResources().getString(R.string.go_to_home));
        deviceListView.titleText.setText(DeviceListPresenter.getActivity(deviceListView).getString(R.string.device_list));
    }
}
