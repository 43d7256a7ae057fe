/*
 * Turns the map-reset reply in the activity's rsp into a toast: result 0 shows the success text,
 * and any other value, negative included, shows the failure text.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.robot.util.ToastUtil;

/**
 * 重置地图结果
 */
public class ResetMapResultTask implements Runnable {
    public final ActivityHomeNew2 activity;

    public ResetMapResultTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // rsp is read when the task runs, so it must already hold the reset reply.
        if (activity.rsp.getResult() == 0) {
            ToastUtil.getInstance().show(activity.getString(R.string.reset_map_ok));
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.reset_map_failed));
        }
    }
}
