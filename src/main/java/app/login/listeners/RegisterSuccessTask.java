/*
 * Shows the register_success toast, then finishes the register activity. The toast is shown first
 * and stays visible after the activity closes.
 */
package app.login.listeners;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterSuccessTask implements Runnable {

	public final ActivityRegisterUser activity;

	public RegisterSuccessTask(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		ToastUtil.getInstance().show(activity.getString(R.string.register_success));
		activity.finish();
	}
}
