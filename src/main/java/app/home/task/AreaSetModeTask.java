/*
 * Moves from the area-clean screen to the area-setting screen by relabelling the title, hiding the
 * plan bar and area-choose controls, and showing the virtual-wall bar. It acts only when
 * mCurrentModel already equals area clean; in any other mode run() changes nothing.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 跳转到区域设置
 */
public class AreaSetModeTask implements Runnable {
    public final ActivityHomeNew activity;

    public AreaSetModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
            // HomeModeResetTask compares the title against this string to decide whether to keep
            // the setting layout.
            activity.home_tv_clean_mode.setText(R.string.area_set);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.GONE);
            activity.home_tv_mode_area_choose.setVisibility(View.GONE);
            // The label is still set while hidden, so it reads correctly when another task shows
            // it again.
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            // The mode stays area clean; the setting screen differs from plain area clean only in
            // its title text and views.
            mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(mCurrentModel);
            }
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            }
        }
    }
}
