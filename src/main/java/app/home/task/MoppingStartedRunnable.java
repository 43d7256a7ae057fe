/*
 * Shows the running mopping state: buttons enabled, status 36 stored, and the clean button
 * offering pause next to the charge label. It hides the mode row and menu, shows back, and sets
 * the static model to mopping, handing it to the map view when present.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * UI update for auto clean status 36 (mopping started).
 */
public class MoppingStartedRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public MoppingStartedRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.currentAutoCleanStatus = 36;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
        activity.home_tv_clean_mode.setText(R.string.mopping);
        // The pause text and icon, with status 36, are the only differences from
        // MoppingReadyRunnable, which stores 37 and shows start.
        activity.home_tv_clean.setText(R.string.pause);
        activity.home_iv_clean.setImageResource(R.mipmap.pause);
        activity.home_tv_charge.setText(R.string.charge);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        if(activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
