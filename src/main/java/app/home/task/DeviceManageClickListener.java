/*
 * Closes the current dialog, clearing the field, and opens the device management screen. The
 * intent carries an update flag set to true and the forceUpgrade value as an int extra.
 */
package app.home.task;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class DeviceManageClickListener implements View.OnClickListener {
    public final ActivityHomeNew activity;
	/**
	 * Only forwarded as the forceUpgrade extra; this class does not read it otherwise.
	 */
	public final int forceUpgrade;

    public DeviceManageClickListener(ActivityHomeNew activity, int forceUpgrade) {
		this.activity = activity;
		this.forceUpgrade = forceUpgrade;
		}

	@Override
	public void onClick(View v) {
		if (activity.myDialog != null) {
			activity.myDialog.dismiss();
			activity.myDialog = null;
		}
		Intent intent = new Intent(activity, ActivityDeviceManage.class);
		intent.putExtra("update", true);
		intent.putExtra("forceUpgrade", forceUpgrade);
		activity.startActivity(intent);
	}
}
