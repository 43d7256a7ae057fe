/*
 * Shows the idle mopping state: buttons enabled, status 37 stored, and the clean button offering
 * start next to the charge label. It hides the mode row and menu, shows back, and sets the static
 * model to mopping, handing it to the map view when present.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * UI update for auto clean status 37 (mopping ready).
 */
public class MoppingReadyRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public MoppingReadyRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.currentAutoCleanStatus = 37;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
        activity.home_tv_clean_mode.setText(R.string.mopping);
        // Compared with MoppingStartedRunnable, only the status and this start label and icon
        // differ; that one stores 36 and shows pause.
        activity.home_tv_clean.setText(R.string.start);
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_charge.setText(R.string.charge);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        if(activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
