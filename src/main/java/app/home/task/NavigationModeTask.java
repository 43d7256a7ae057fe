/*
 * Runnable that puts the home screen into navigation-clean mode. It relabels the mode text, shows
 * the back button and plan row, hides the menu, mode row and vwall plan row, then records the mode
 * and passes it to the global view.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class NavigationModeTask implements Runnable {

    public final ActivityHomeNew activity;

    public NavigationModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.home_tv_clean_mode.setText(R.string.clean_navigation);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.VISIBLE);
        activity.home_ll_vwall_plan.setVisibility(View.GONE);
        // The field is static, so this value is what WarnUiUpdater later reads through
        // ActivityHomeNew.mCurrentModel.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
        if (activity.mGlobalView != null){
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        if (activity.mGlobalView != null){
            activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
        }
    }
}
