/*
 * Puts the home screen into a locked mopping state: buttons disabled, status 39 stored, mopping
 * and cancel-charge labels shown. It hides the mode row and menu, shows back, and sets the static
 * model to mopping, passing it to the map view if present.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * UI update for auto clean status 39 (disable button for mopping alt).
 */
public class DisableButtonMoppingAltRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public DisableButtonMoppingAltRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        // The steps match DisableButtonMoppingRunnable except for this value, 39 instead of 38;
        // only code reading currentAutoCleanStatus can tell the two apart.
        activity.currentAutoCleanStatus = 39;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
        activity.home_tv_clean_mode.setText(R.string.mopping);
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        if(activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
