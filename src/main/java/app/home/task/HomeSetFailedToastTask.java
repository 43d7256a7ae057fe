/*
 * Shows the "set failed" toast from ActivityHomeNew2's resources on every run, checking no result
 * and changing no state, the same as HomeSetFailedNotifyTask.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.robot.util.ToastUtil;

public class HomeSetFailedToastTask implements Runnable {
    public final ActivityHomeNew2 activity;

    public HomeSetFailedToastTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
    }
}
