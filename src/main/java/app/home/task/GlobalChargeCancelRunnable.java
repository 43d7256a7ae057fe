/*
 * Updates the home screen after a global charge is cancelled. It locks the buttons, shows the
 * cancel text, re-applies the current model to the map view when present and records status 10.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class GlobalChargeCancelRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public GlobalChargeCancelRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        // Edit mode is only re-enabled for navigation clean. Every other model just gets
        // setCleanModel.
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
            }
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.currentAutoCleanStatus = 10;
    }
}
