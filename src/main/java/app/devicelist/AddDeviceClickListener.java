/*
 * Click handler that closes the presenter's dialog and sends command 2014 through the shared
 * CommandSender, with one parameter built from the currently selected device.
 */
package app.devicelist;

import android.view.View;

import java.util.ArrayList;

import app.robot.core.command.CommandSender;

public class AddDeviceClickListener implements View.OnClickListener {

    public final DeviceListPresenter deviceListView;

    public AddDeviceClickListener(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        DeviceListPresenter.getDialog(deviceListView).dismiss();
        ArrayList<String> lists = CommandSender.getInstance().newParams();
        // The "" + concatenation turns the device id into a string; the current device must be
        // non-null here or the click fails.
        lists.add("" + DeviceListPresenter.getCurrentDevice(deviceListView).getDevid());
        CommandSender.getInstance().sendCommand(DeviceListPresenter.getActivity(deviceListView), 2014, lists);
    }
}
