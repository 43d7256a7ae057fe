/*
 * Closes ActivityHomeNew2's dialog and clears the field, then sends command 3504 with a null
 * payload through the shared CommandSender.
 */
package app.home.task;

import android.view.View;

import app.robot.core.command.CommandSender;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class DeviceMapClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public DeviceMapClickListener(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.myDialog != null) {
			activity.myDialog.dismiss();
			activity.myDialog = null;
		}
		CommandSender.getInstance().sendCommand(activity, 3504, null);
	}
}
