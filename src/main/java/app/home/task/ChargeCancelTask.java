/*
 * Puts the home screen into the cancel-charging state: buttons disabled, the map view's mode
 * refreshed, the charge label changed to cancel, and currentAutoCleanStatus set to 5. It reads
 * mCurrentModel but never changes it.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 切换为取消充电的显示状态
 */
public class ChargeCancelTask implements  Runnable{
    public final ActivityHomeNew activity;

    public ChargeCancelTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonDisable(true);
        // Only navigation clean also gets setCleanModelAndEdit with false; every mode gets
        // setCleanModel below.
        if (mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN && activity.mGlobalView!=null) {
            activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
        }
        if (activity.mGlobalView!=null) {
            activity.mGlobalView.setCleanModel(mCurrentModel);
        }
        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        // HomeModeResetTask writes 0 back into this field.
        activity.currentAutoCleanStatus = 5;
    }
}
