/*
 * Switches the home screen between the area-clean and auto-clean layouts, choosing by the
 * activity's areaCleanFlag. The chosen mode is written into the static mCurrentModel, which is
 * shared through ActivityHomeNew with every other task in this package. Views are updated first,
 * then the mode field, then the map view when one exists.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 将模式配置为区域清扫状态
 */
public class AreaCleanModeTask implements Runnable {
    /**
     * Activity whose views, flags and map view run() reads and changes.
     */
    public final ActivityHomeNew activity;

    public AreaCleanModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Buttons are re-enabled before either branch, so both layouts start from enabled buttons.
        activity.setButtonEnable();
        // Only the value 1 selects area clean; 0 or any other value falls through to auto clean.
        if (activity.areaCleanFlag == 1) {// 区域清扫
            // 准备区域清扫
            if (mCurrentModel != ActivityHomeNew.MODEL_AREA_CLEAN) {
                // The mode is compared before it is overwritten below, so the timer is cancelled
                // and the global map reloaded only when arriving from another mode, not when
                // already in area clean.
                activity.cancelGetMapTimer();
                activity.getGlobalMapData(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
            }
            activity.home_tv_clean_mode.setText(R.string.area_clean);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            // Assigned after the views so that the map-view calls below receive the area-clean
            // mode.
            mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(mCurrentModel);
            }
            if (activity.mGlobalView != null) {
                // The same mode is passed again, with false as the second argument.
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            }
        } else {
            // 自动清扫
            mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
            // In the auto branch the map view gets the mode before the labels change, and no map
            // reload happens.
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(mCurrentModel);
            }
            activity.home_tv_clean_mode.setText(R.string.clean_auto);
            // The auto layout shows the mode bar and menu and hides the back button, the reverse
            // of the area layout above.
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
        }
    }
}
