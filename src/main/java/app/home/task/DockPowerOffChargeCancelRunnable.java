/*
 * Updates the home screen after charging is cancelled in the dock power-off case. It locks the
 * buttons, re-applies the current clean model to the map view when that view exists, shows the
 * cancel text and records status code 11.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class DockPowerOffChargeCancelRunnable implements Runnable {
    public final ActivityHomeNew activity;


    public DockPowerOffChargeCancelRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        // In navigation clean mode the map view is also put back into edit mode before the model
        // is set.
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
            }
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        activity.currentAutoCleanStatus = 11;
    }
}
