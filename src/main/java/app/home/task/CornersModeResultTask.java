/*
 * Applies the reply to a corner-mode request held in rsp. On result 0 it shows either the corner
 * layout or the auto layout, chosen by mCurrentModel. On any other result it only shows a "set
 * failed" toast, leaving the views and the mode untouched.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 将状态修改为角落模式任务
 */
public class CornersModeResultTask implements Runnable {
    public final ActivityHomeNew activity;

    public CornersModeResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            // The corner layout is shown only if mCurrentModel already equals MODEL_BRODER_CLEAN;
            // otherwise the auto layout is shown and the mode is left as it was.
            if (mCurrentModel != ActivityHomeNew.MODEL_BRODER_CLEAN) {
                if (activity.mGlobalView != null) {
                    // The map view gets the unchanged current mode, not auto.
                    activity.mGlobalView.setCleanModel(mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);

                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                // The corner layout hides the mode bar and menu and shows the back button.
                activity.home_tv_clean_mode.setText(R.string.corners);
                activity.home_ll_mode.setVisibility(View.GONE);

                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                //将状态切换为角落模式
                mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
            }
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
