/*
 * Reports a failed virtual-wall save. The map view, if present, gets a false result, the user sees
 * vwall_mage_save_failed, and saveFlag is cleared.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

public class SaveWallFailureRunnable implements Runnable {

    public final ActivityHomeNew activity;

    public SaveWallFailureRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setVWallResult(false);
        }
        ToastUtil.getInstance().show(activity.getString(R.string.vwall_mage_save_failed));
        activity.saveFlag = false;
    }
}
