/*
 * Handles the confirm button of the reset dialog, choosing what to cancel from the warning
 * button's current label. A cancel label stops cleaning when the work status equals
 * DEVICE_WORKMODE_DUANDIAN_BACK, and otherwise calls DeviceBackCharge with false. A cancel-task
 * label stops cleaning, and any other label only closes the dialog. The warning bar is hidden in
 * every case.
 */
package app.home.task;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.robot.util.AppCache;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class DeleteDeviceClickListener implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public DeleteDeviceClickListener(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetdialog.dismiss();
		Log.d(ActivityHomeNew.TAG, "delete device....");
		if (TextUtils.equals(activity.getResources().getText(R.string.cancel), activity.btn_connect_again.getText())) {
			if (activity.currentDeviceWorkStatus == activity.DEVICE_WORKMODE_DUANDIAN_BACK) {
				activity.stopClean();
			} else {
				// Sent for the stored device id, for any work status other than the one checked
				// above.
				NativeCaller.DeviceBackCharge(AppCache.deviceId, false);
			}
		} else if (TextUtils.equals(activity.getResources().getText(R.string.cancel_task), activity.btn_connect_again.getText())) {
			activity.stopClean();
		}
		activity.home_rl_warn.setVisibility(View.INVISIBLE);
	}
}
