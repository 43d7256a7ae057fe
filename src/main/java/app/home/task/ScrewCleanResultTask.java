/*
 * Applies the reply held in activity.rsp to a screw-clean request. On success, the shared model
 * picks the layout: any model other than screw clean restores the auto-clean layout and is passed
 * to the map view, while screw clean shows the screw layout. A failed reply only shows set_failed.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

public class ScrewCleanResultTask implements Runnable {

    public final ActivityHomeNew activity;

    public ScrewCleanResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {

            // In this branch mCurrentModel is left as it is; only the screw branch writes it.
            if (ActivityHomeNew.mCurrentModel != ActivityHomeNew.MODEL_SCREW_CLEAN) {
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                activity.home_tv_clean_mode.setText(R.string.puntual);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
            }
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
