/*
 * Shows a reset-password error tip for four result codes read from the reset activity's rsp, each
 * mapped to one string resource. Any other code leaves the screen unchanged.
 */
package app.login.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityReset;

public class ResetResultTask implements Runnable {

	public final ActivityReset activity;

	public ResetResultTask(ActivityReset activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		// rsp must be stored on the activity before this task runs, because it is read only here.
		switch (activity.rsp.getResult()) {
		case 10008:
			activity.errorPswTip(activity.getResources().getString(
					R.string.user_not_exists));
			break;
		case 10010:
			activity.errorPswTip(activity.getResources().getString(
					R.string.error_too_many_times));
			break;
		case 10011:
			activity.errorPswTip(activity.getResources().getString(
					R.string.error_code_input_again));
			break;
		case 10012:
			activity.errorPswTip(activity.getResources().getString(
					R.string.error_code_not_exist));
			break;
		}
	}
}
