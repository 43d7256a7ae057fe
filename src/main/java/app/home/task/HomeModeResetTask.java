/*
 * Returns the home screen to idle after a job: clean and charge buttons reset, status 0,
 * mDisableView hidden, buttons re-enabled. It then rebuilds the mode area from mCurrentModel.
 * Point clean becomes navigation or auto, depending on areaCleanFlag. Area clean keeps either its
 * setting or its cleaning layout, chosen by the current title text. Every other mode except
 * navigation falls back to auto, while navigation keeps its layout.
 */
package app.home.task;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.TAG;
import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 恢复主界面按钮状态和清扫模式显示
 */
public class HomeModeResetTask implements Runnable {
    public final ActivityHomeNew activity;

    public HomeModeResetTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 0 is the value reset here; ChargeCancelTask writes 5.
        activity.currentAutoCleanStatus = 0;
        activity.home_tv_clean.setText(R.string.start);
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_charge.setText(R.string.charge);
        activity.home_iv_charge.setImageResource(R.mipmap.charge_enable);
        activity.mDisableView.setVisibility(View.GONE);
        activity.setButtonEnable();
        // 这些错误码下禁用充电按钮
        if (activity.code == 2103
                || activity.code == 2105
        || activity.code == 2106) {
            // For any of the three codes the charge icon and label drop to 35% opacity and the
            // icon loses its click listener; any other code restores full opacity.
            activity.home_iv_charge.setAlpha(0.35f);
            activity.home_iv_charge.setOnClickListener(null);
            activity.home_tv_charge.setAlpha(0.35f);
        } else {
            activity.home_iv_charge.setAlpha(1f);
            // The activity itself is the click listener, so it must implement
            // View.OnClickListener.
            activity.home_iv_charge.setOnClickListener(activity);
            activity.home_tv_charge.setAlpha(1f);
        }
        // Walls are cleared only in auto mode with a map view holding at least one wall being set;
        // a count of 0 skips the call.
        if (mCurrentModel == ActivityHomeNew.MODEL_AUTO_CLEAN && activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
            activity.mGlobalView.clearWalls();
        }
        Log.d(TAG, "run: songa  mCurrentModel  " + mCurrentModel);
        if (mCurrentModel == ActivityHomeNew.MODEL_POINT_CLEAN) {
            // Point clean is moved to navigation first, so the flag below decides whether it stays
            // there or becomes auto.
            mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
            // Flag 1 keeps navigation and reloads the global map; any other value turns the mode
            // into auto.
            if (activity.areaCleanFlag == 1) {
                // 准备区域清扫
                activity.cancelGetMapTimer();
                activity.getGlobalMapData(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
                Log.d(TAG, "run: wwww         songa  ------------++++++++++++ " + mCurrentModel);
                activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_ll_mode.setVisibility(View.GONE);
            } else {
                mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            }
            // After the branch above this holds only when the flag was 1, because the other path
            // set auto.
            if (mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN && activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            }
            // Both paths then push the final mode to the map view.
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(mCurrentModel);
            }
        } else if (mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
            // 区域清扫状态
            if (activity.mIsClickArea) {
                // A pending area click is turned back to idle before the layout is chosen.
                activity.clickAreaChangeToIdle();
            }
            // The title is compared as text, so the setting layout is kept only if the label
            // exactly matches the area_set string that AreaSetModeTask writes.
            if (TextUtils.equals(activity.home_tv_clean_mode.getText().toString(), activity.getString(R.string.area_set))) {
                activity.home_ll_plan.setVisibility(View.GONE);
                activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
                activity.home_iv_mode_area_choose.setVisibility(View.GONE);
                activity.home_tv_mode_area_choose.setVisibility(View.GONE);
                activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            } else {
                activity.home_tv_clean_mode.setText(R.string.area_clean);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.doAreaShowOnly(false);
                activity.home_ll_plan.setVisibility(View.VISIBLE);
                activity.home_ll_vwall_plan.setVisibility(View.GONE);
                activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            }
        } else if (mCurrentModel != ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            // 其他模式恢复为自动清扫
            mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
            // Reached for every mode other than point, area and navigation.
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_tv_clean.setText(R.string.start);
            activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            if (activity.mGlobalView != null) {
                // Auto is given to the map view through setCleanModelAndEdit with false, not
                // setCleanModel.
                activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            }
        }
    }
}
