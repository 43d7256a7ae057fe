/*
 * Runnable that shows the expired-login message through the shared ToastUtil instance, resolving
 * the text from the given activity's resources on each run.
 */
package app.ui.base;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;

public class ExpiredLoginRunnable implements Runnable {

    public final BaseActivity activity;

    public ExpiredLoginRunnable(BaseActivity activity){
        this.activity = activity;
    }

    public void run() {
        ToastUtil.getInstance().show(activity.getResources().getString(R.string.expired_login_again));
    }
}
