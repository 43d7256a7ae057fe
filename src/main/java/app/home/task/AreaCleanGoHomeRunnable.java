/*
 * Switches the home screen into area-clean status 32 after calling setButtonDisable(true). The
 * charge button reads as a cancel, the menu is hidden, and the back arrow, mode row and
 * area-choose controls are shown. The shared static model becomes area clean, so other tasks read
 * it, and it is passed to the map view when that view exists.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * UI update for auto clean status 32 (area clean mode).
 */
public class AreaCleanGoHomeRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public AreaCleanGoHomeRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        activity.currentAutoCleanStatus = 32;
        activity.home_tv_clean_mode.setText(R.string.area_clean);
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.VISIBLE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
        // false is passed here; PromptConfirmClick passes true when it returns the screen to auto
        // clean.
        activity.doAreaShowOnly(false);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        if(activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
