/*
 * Flips quiet mode: wuraoEnable 1 becomes 0 with the disabled icon, and any other value becomes 1
 * with the enabled icon.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.preference.PreferenceUtil;

public class QuietHoursSuccessTask implements Runnable {

    public final ActivityHomeNew activity;

    public QuietHoursSuccessTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.wuraoEnable == 1) {
            activity.moreWindow.quietImage.setImageResource(R.mipmap.quiet_disable);
            activity.wuraoEnable = 0;
        } else {
            activity.moreWindow.quietImage.setImageResource(R.mipmap.quiet_enable);
            activity.wuraoEnable = 1;
        }
        // The new value is saved under cleanRobot/wuraoEnable, so the stored value matches the
        // icon just set.
        PreferenceUtil.putInt(activity, "cleanRobot", "wuraoEnable", activity.wuraoEnable);
    }
}
