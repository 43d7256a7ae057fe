/*
 * Shows the set_failed toast and leaves wuraoEnable and the quiet icon unchanged, so the screen
 * keeps its previous quiet state.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

public class QuietHoursFailureTask implements Runnable {

    public final ActivityHomeNew activity;

    public QuietHoursFailureTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
    }
}
