/*
 * Turns the result code in the find-password activity's rsp into an error tip. Each handled code
 * is mapped to one string resource, which is passed to errorPswTip.
 */
package app.login.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityFindPswSendCode;

public class FindPswCodeResultTask implements Runnable {

	public final ActivityFindPswSendCode activity;

	public FindPswCodeResultTask(ActivityFindPswSendCode activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		// rsp is read only when the task runs, so the activity must store the response before this
		// task is run. Any code not listed matches no case and shows no tip.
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
		case 10017:
			activity.errorPswTip(activity.getResources().getString(
					R.string.error_more_than_min));
			break;
		// activity.getString returns the same resource text as the getResources().getString calls
		// in the other cases.
		case 13002:
			activity.errorPswTip(activity
					.getString(R.string.invalid_request_parameter));
			break;
		case 10002:// 账号或密码错误
			activity.errorPswTip(activity.getResources().getString(
					R.string.error_psw_or_name));
			break;
		case 10003:// 密码错误
			activity.errorPswTip(activity.getResources().getString(
					R.string.error_psw));
			break;
		}
	}
}
