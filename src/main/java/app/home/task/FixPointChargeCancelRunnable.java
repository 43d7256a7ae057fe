/*
 * Updates the home screen after a fixed-point charge is cancelled. It locks the buttons,
 * re-applies the current model to the map view when present, records status 12 and shows the
 * cancel text.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class FixPointChargeCancelRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public FixPointChargeCancelRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        // Navigation clean mode additionally re-enters edit mode on the map view before the plain
        // model update.
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
            }
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.currentAutoCleanStatus = 12;
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
    }
}
