/*
 * Runnable that shows a toast asking the user to enter the verification code again, reading the
 * message from the bind-email-code screen's resources.
 */
package app.ui.devicemanage.listeners;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmailCode;

import app.robot.util.ToastUtil;

/**
 * 验证码重新输入
 */

public class CodeInputAgainTask implements Runnable {
    public final ActivityUserCenterBingdEmailCode activity;

    public CodeInputAgainTask(ActivityUserCenterBingdEmailCode code) {
        this.activity = code;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getResources().getString(R.string.error_code_input_again));
    }
}
