package app.home.task;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Handler for minimum length warning callback.
 * Shows a warning toast for wall mode (4) or area mode (5).
 */
public class MinAreaWarningRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public MinAreaWarningRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only models 4 and 5 get a toast; any other model shows nothing.
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN){
            ToastUtil.getInstance().show(activity.getString(R.string.wall_at_least));
        } else if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN){
            ToastUtil.getInstance().show(activity.getString(R.string.area_at_least));
        }
    }
}
