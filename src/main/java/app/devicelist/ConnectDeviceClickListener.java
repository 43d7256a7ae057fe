package app.devicelist;

import android.view.View;

import java.util.ArrayList;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

/**
 * Dismisses the dialog, then sends command 2004 (log out) with the user id and session token.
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
        // Same parameters as the menu's logout: user id, then token; a null token becomes "null".
        lists.add(""+AppCache.userId);
        lists.add(""+AppCache.sessionId);
        CommandSender.getInstance().sendCommand(DeviceListPresenter.getActivity(deviceListView), 2004, lists);
    }
}
