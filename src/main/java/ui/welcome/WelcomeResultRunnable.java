/*
 * Turns the result code in welcome.rsp into an error tip on the matching login page. It reads rsp
 * when it runs, so rsp must be set first.
 */
package ui.welcome;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class WelcomeResultRunnable implements Runnable {
    public final ActivityWelcome welcome;

    public WelcomeResultRunnable(ActivityWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void run() {
        int result = welcome.rsp.getResult();
        // Codes 10002, 10003, 10008 and 10010 go to the password fragment; 10011, 10012, 10017,
        // 10020 and 13002 go to the code fragment. Any other code, including success, shows
        // nothing.
        switch (result) {
            case 10003:
                welcome.fragmentLoginByPsw.errorPswTip(welcome.getResources().getString(R.string.error_psw));
                break;
            case 10002:
                welcome.fragmentLoginByPsw.errorPswTip(welcome.getResources().getString(R.string.error_psw_or_name));
                break;
            //用户不存在
            case 10008:
                welcome.fragmentLoginByPsw.errorPswTip(welcome.getResources().getString(R.string.user_not_exists));
                break;
            case 10010:
                welcome.fragmentLoginByPsw.errorPswTip(welcome.getResources().getString(R.string.error_too_many_times));
                break;
            //验证码错误
            case 10011:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.error_code_input_again));
                break;
            //验证码不存在过期
            case 10012:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.error_code_not_exist));
                break;
            case 10017:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.error_more_than_min));
                break;
            case 10020:
                welcome.fragmentLoginByCode.showErrorTip(welcome.getResources().getString(R.string.sms_more_than_min));
                break;
            case 13002:
                // This case reads the string through welcome.getString rather than getResources,
                // which gives the same text.
                welcome.fragmentLoginByCode.showErrorTip(welcome.getString(R.string.invalid_request_parameter));
                break;
            default:
                break;
        }
    }
}
