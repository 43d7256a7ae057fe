/*
 * Puts the home screen into a charge-cancel state. It disables the buttons, passes the unchanged
 * current mode to the map view if present, stores status 13 and relabels the charge button to
 * cancel charging.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ChargeCancelDisableRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public ChargeCancelDisableRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setButtonDisable(true);
		if (activity.mGlobalView != null) {
			activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
		}
		activity.currentAutoCleanStatus = 13;
		activity.home_tv_charge.setText(R.string.pl_charge_cancel);
	}
}
