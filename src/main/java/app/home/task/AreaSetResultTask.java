/*
 * Shows a "set failed" toast when the area-setting reply in the activity's rsp has a non-zero
 * result; result 0 shows nothing and no state changes.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

public class AreaSetResultTask implements Runnable {
    public final ActivityHomeNew activity;

    public AreaSetResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // rsp is read when the task runs, not when it is built.
        if (activity.rsp.getResult() != 0) {
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
