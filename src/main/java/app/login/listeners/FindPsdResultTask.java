/*
 * Turns the activity's current response code into a visible error message on the find-password
 * screen. It reads activity.rsp when it runs, so the response must be stored before this task
 * runs. It must run on the main thread because errorPswTip changes views.
 */
package app.login.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;

public class FindPsdResultTask implements Runnable {
    public final ActivityFindPsd activity;

    public FindPsdResultTask(ActivityFindPsd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the listed codes show a message. Any other result, including success, falls to
        // default and leaves the screen as it is.
        switch (activity.rsp.getResult()) {
            case 10002:
                // 10002, "密码或者手机号错误"
                activity.errorPswTip(activity.getResources().getString(R.string.error_psw_or_name));
                break;
            case 10003:
                // 10003, "密码错误"
                activity.errorPswTip(activity.getResources().getString(R.string.error_psw));
                break;
            case 10010:
                // 10010, 使用了太多次
                activity.errorPswTip(activity.getResources().getString(R.string.error_too_many_times));
                break;
            case 10011:
                // 10011, 验证码错误
                activity.errorPswTip(activity.getResources().getString(R.string.error_code_input_again));
                break;
            case 10012:
                // 10012, 验证码不存在
                activity.errorPswTip(activity.getResources().getString(R.string.error_code_not_exist));
                break;
            // Takes the same path as the other codes: the matching localized string is shown
            // through errorPswTip.
            case 10017:
                activity.errorPswTip(activity.getResources().getString(R.string.error_more_than_min));
                break;
            case 10008:
                // 10008, 用户不存在
                activity.errorPswTip(activity.getResources().getString(R.string.user_not_exists));
                break;
            // Unlike the other cases, this one uses activity.getString, which returns the same
            // localized text as getResources().getString.
            case 13002:
                // 13002, 请求参数无效
                activity.errorPswTip(activity.getString(R.string.invalid_request_parameter));
                break;
            default:
                break;
        }
    }
}
