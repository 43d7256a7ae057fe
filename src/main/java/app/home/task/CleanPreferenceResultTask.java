/*
 * Applies the reply held in activity.rsp to a cleaning-preference request. paramsSettingFlag picks
 * what was changed: 4 means the repeat-clean switch, and any other value means the preference
 * level shown from mCleanPerferencePosition. The flag is reset to 0 on both success and failure,
 * and failure only adds a set_failed toast.
 */
package app.home.task;

import android.util.Log;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

public class CleanPreferenceResultTask implements Runnable {

    public final ActivityHomeNew activity;

    public CleanPreferenceResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // rsp is read without a null check, so it must be set before this runs. Result 0 means the
        // setting was accepted.
        if (activity.rsp.getResult() == 0) {
            if (activity.paramsSettingFlag == 4) {
                Log.d(ActivityHomeNew.TAG, "run: DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  " + activity.paramsSettingFlag +
                        "  ,repeatClean  " + activity.twiceEnable);
                // The local state flips only after acceptance: 0 becomes 1 with the enabled icon,
                // and any nonzero value becomes 0.
                if (activity.twiceEnable == 0) {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice_enable);
                    activity.twiceEnable = 1;
                } else {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice);
                    activity.twiceEnable = 0;
                }
            } else {
                Log.e(ActivityHomeNew.TAG, "run: ------------------  cleanPerference = " + activity.cleanPerference);
                // Positions 0, 1 and 2 show eco, normal and powerful; any other position leaves
                // the label and icon unchanged.
                if (activity.mCleanPerferencePosition == 0) {
                    activity.home_tv_eco.setText(R.string.eco);
                    activity.home_iv_eco.setImageResource(R.mipmap.eco_enable);
                } else if (activity.mCleanPerferencePosition == 1) {
                    activity.home_tv_eco.setText(R.string.normal);
                    activity.home_iv_eco.setImageResource(R.mipmap.normal_enable);
                } else if (activity.mCleanPerferencePosition == 2) {
                    activity.home_tv_eco.setText(R.string.powerful);
                    activity.home_iv_eco.setImageResource(R.mipmap.powerful);
                }
            }
            activity.paramsSettingFlag = 0;
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
            activity.paramsSettingFlag = 0;
        }
    }
}
