/*
 * Maps the result code in the register activity's rsp to one error string and shows it through
 * errorPswTip. Nine codes are handled, and any other code shows nothing.
 */
package app.login.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterResultTask implements Runnable {

	public final ActivityRegisterUser activity;

	public RegisterResultTask(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		// rsp is read only when the task runs, so the activity must store the response before
		// posting this task.
		switch (activity.rsp.getResult()) {
		case 10002:// 账号或密码错误
			activity.errorPswTip(activity.getString(R.string.error_psw_or_name));
			break;
		case 10003:// 密码错误
			activity.errorPswTip(activity.getString(R.string.error_psw));
			break;
		// Code 10004 appears only in this task, not in the find-password or reset tasks.
		case 10004:
			activity.errorPswTip(activity.getString(R.string.user_already_exists));
			break;
		case 10008:
			activity.errorPswTip(activity.getString(R.string.user_not_exists));
			break;
		case 10010:
			activity.errorPswTip(activity.getString(R.string.error_too_many_times));
			break;
		case 10011:
			activity.errorPswTip(activity.getString(R.string.error_code_input_again));
			break;
		case 10012:
			activity.errorPswTip(activity.getString(R.string.error_code_not_exist));
			break;
		case 10017:
			activity.errorPswTip(activity.getString(R.string.error_more_than_min));
			break;
		case 13002:
			activity.errorPswTip(activity
					.getString(R.string.invalid_request_parameter));
			break;
		}
	}
}
