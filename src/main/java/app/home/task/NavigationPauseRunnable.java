package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Navigation paused (status 7): same layout as the running case, but with the start icon and
 * label, and setCleanModelAndEdit gets true. It never cancels the map timer or refetches map data.
 */
public class NavigationPauseRunnable implements Runnable {
    
    public final ActivityHomeNew activity;
    
    public NavigationPauseRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.setButtonEnable();
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_clean.setText(R.string.start);
        activity.home_tv_charge.setText(R.string.charge);
        activity.currentAutoCleanStatus = 7;
        // Set before the map view calls below, which read it.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
            }
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
