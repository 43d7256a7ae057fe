/*
 * Shows the "set failed" toast, with text from ActivityHomeNew2's resources, each time it runs; no
 * result is checked and no state changes.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.robot.util.ToastUtil;

public class HomeSetFailedNotifyTask implements Runnable{
    public final ActivityHomeNew2 activity;

    public HomeSetFailedNotifyTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
    }
}
