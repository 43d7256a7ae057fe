/*
 * Applies the area-clean layout every time it runs: back button and plan bar shown, menu, mode bar
 * and virtual-wall bar hidden, and mCurrentModel set to area clean. Unlike AreaCleanModeTask it
 * never reads areaCleanFlag and never reloads the map.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 设置区域清扫Ui
 */
public class AreaCleanUiTask implements Runnable {
    public final ActivityHomeNew activity;

    public AreaCleanUiTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.home_tv_clean_mode.setText(R.string.area_clean);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.VISIBLE);
        activity.home_ll_vwall_plan.setVisibility(View.GONE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
        // mCurrentModel is static, so this change is seen by every task that reads it later.
        mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        if (activity.mGlobalView != null) {
            // Each map-view call checks for null separately, so a missing map view skips both
            // calls without affecting the layout.
            activity.mGlobalView.setCleanModel(mCurrentModel);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
        }
    }
}
