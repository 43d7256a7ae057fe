/*
 * Handles a successful password reset. It finishes each ActivityWelcome in RobotApplication's
 * activity list, shows the reset_psw_success toast and clears the user_info preferences. It then
 * passes 0 and "" to NativeCaller.SetUserInfo, and finally asks the activity to show its success
 * dialog.
 */
package app.login.listeners;

import android.app.Activity;

import app.preference.PreferenceUtil;
import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.login.ActivityReset;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class ResetSuccessTask implements Runnable {

	public final ActivityReset activity;

	public ResetSuccessTask(ActivityReset activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		for (Activity activityTemp : RobotApplication.getInstance().activities) {
			if (activityTemp instanceof ActivityWelcome) {
				activityTemp.finish();
			}
		}
		ToastUtil.getInstance().show(activity.getString(R.string.reset_psw_success));
		PreferenceUtil.clear(activity, "user_info");
		NativeCaller.SetUserInfo(0, "");
		activity.showResetPswSuccessDialog();
	}
}
