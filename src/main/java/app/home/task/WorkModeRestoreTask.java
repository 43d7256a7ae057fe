/*
 * Restores the work-mode screen. It re-enables the buttons and runs doWallManager() first when
 * mIsClickWall is set. It then shows either the wall manager screen or the idle auto layout,
 * chosen by mCurrentModel as it stands after that call.
 */
package app.home.task;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.TAG;
import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 恢复工作模式界面
 */
public class WorkModeRestoreTask implements Runnable {
    public final ActivityHomeNew activity;

    public WorkModeRestoreTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        if (activity.mIsClickWall) {
            // The mode check below runs after doWallManager() returns, so any mode change that
            // call makes decides the layout.
            activity.doWallManager();
        }
        // Wall mode 4 stays on the wall manager screen and passes true to setCleanModelAndEdit; other
        // modes go back to idle auto layout.
        if (mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
            Log.e(TAG, "doWallManager: ---qqqq---------------- 444 ");
            Log.d(TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 1111  mCurrentModel= " + mCurrentModel);
            // 墙体修改模式下保持墙体修改界面
            activity.home_tv_clean_mode.setText(activity.getString(R.string.wall_manager));
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.GONE);
            mCurrentModel = ActivityHomeNew.MODEL_VWALL_CLEAN;
            if (activity.mGlobalView != null) {
                // Unlike WallManagerModeTask, which passes false and also calls setCleanModel,
                // only this single call is made.
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, true);
            }
        } else {
            Log.e(TAG, "doWallManager: ---qqqq----------------  555 ");
            Log.d(TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 22 mCurrentModel= " + mCurrentModel);
            // The idle auto layout shows the plan bar, the area-choose controls with the
            // area_clean text, and the start label and icon.
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            activity.home_tv_clean.setText(R.string.start);
            activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            // The mode is set before the map view call so that the view receives auto.
            mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            }
        }
    }
}
