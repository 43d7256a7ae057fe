package app.devicelist;

import android.view.View;

import java.util.ArrayList;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

/**
 * Dismisses the dialog, then sends command 2004 with the cached network name and password.
 */
public class ConnectDeviceClickListener implements View.OnClickListener {

    public final DeviceListPresenter deviceListView;

    public ConnectDeviceClickListener(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        DeviceListPresenter.getDialog(deviceListView).dismiss();
        ArrayList<String> lists = CommandSender.getInstance().newParams();
        // String concatenation turns a null ssid or password into the text "null".
        lists.add(""+AppCache.ssid);
        lists.add(""+AppCache.password);
        CommandSender.getInstance().sendCommand(DeviceListPresenter.getActivity(deviceListView), 2004, lists);
    }
}
