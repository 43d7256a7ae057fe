/*
 * Shows a running cleaning state. The model is point clean, while the label uses the navigation
 * string. Buttons are enabled, the clean button reads pause, charge reads charge, back replaces
 * the menu, and the plan row replaces the mode and wall-plan rows.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * UI update for navigation clean mode.
 */
public class FixPointModeRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public FixPointModeRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_tv_clean.setText(R.string.pause);
        activity.home_tv_charge.setText(R.string.charge);
        activity.home_iv_clean.setImageResource(R.mipmap.pause);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.VISIBLE);
        activity.home_ll_vwall_plan.setVisibility(View.GONE);
        // Only the static model changes here. Unlike the screw and navigation runnables, this one
        // does not pass the model to mGlobalView.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_POINT_CLEAN;
    }
}
