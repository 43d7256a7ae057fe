/*
 * Re-enables the buttons and then lays out one of two screens according to mCurrentModel. In
 * virtual-wall mode it shows the wall manager screen, asks the device for virtual-wall data
 * through NativeCaller and updates the map view. In any other mode it shows the auto-clean layout
 * with a pause button and sets the mode to auto.
 */
package app.home.task;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.TAG;
import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 按当前模式显示虚拟墙管理界面或自动清扫界面
 */
public class WallManagerModeTask implements Runnable{
    public final ActivityHomeNew activity;

    public WallManagerModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        if (mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
            Log.e(TAG, "doWallManager: ---qqqq----------------222 ");
            activity.home_tv_clean_mode.setText(activity.getString(R.string.wall_manager));
            // The wall screen hides the plan bar, menu and mode bar and shows the wall bar and
            // back button.
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.GONE);
            mCurrentModel = ActivityHomeNew.MODEL_VWALL_CLEAN;
            // Wall data is requested on every run of this branch; its reply is not handled in this
            // task.
            NativeCaller.DeviceGetVirwallData();
            if (activity.mGlobalView!=null) {
                // setCleanModelAndEdit with false runs before setCleanModel, and both are skipped
                // when there is no map view.
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                activity.mGlobalView.setCleanModel(mCurrentModel);
            }
        }else{
            Log.e(TAG, "doWallManager: ---qqqq----------------333 ");
            // The clean button shows pause here, while WorkModeRestoreTask's auto branch shows
            // start.
            activity.home_tv_clean.setText(R.string.pause);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_iv_clean.setImageResource(R.mipmap.pause);
            activity.home_tv_charge.setText(R.string.charge);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            // The area-choose label gets the area_clean text here, where the area-clean tasks set
            // area_clean_edit.
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            activity.doAreaShowOnly(true);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            // The mode is set last and the map view is not told, unlike the wall branch.
            mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        }
    }
}
