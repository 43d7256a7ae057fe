/*
 * Switches the home screen into area edit: it disables the buttons, records status 34, sets the
 * area labels and shows the area-choose controls. It swaps the menu for the back button, then
 * makes the static model area clean and hands it to the map view when one exists. It touches
 * views, so it has to run on the UI thread.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * UI update for auto clean status 34 (area clean edit mode).
 */
public class AreaCleanEditRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public AreaCleanEditRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        activity.currentAutoCleanStatus = 34;
        activity.home_tv_clean_mode.setText(R.string.area_clean);
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        // mCurrentModel is static, so the change is seen by every ActivityHomeNew instance and by
        // readers such as MinAreaWarningRunnable.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        // mGlobalView can be null before the map view exists; the model is then only kept in the
        // static field.
        if(activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
