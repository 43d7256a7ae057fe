/*
 * Moves the home screen into navigation cleaning, status 7. If the previous model was different,
 * it first cancels the map timer and requests the global map for navigation. If the model was
 * already navigation, that reload is skipped. It then shows pause and charge, shows the back arrow
 * instead of the menu and mode row, records the status and model, and puts the map view into
 * navigation mode with editing off.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Puts the home screen into mode 3 while navigation runs (status 7): pause icon and label, back
 * shown, menu and mode row hidden.
 */
public class NavigationStateRunnable implements Runnable {

    public final ActivityHomeNew activity;

    public NavigationStateRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        // This check must run before mCurrentModel is overwritten below; after that write it would
        // always match, and the map would never be reloaded.
        if (ActivityHomeNew.mCurrentModel != ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            activity.cancelGetMapTimer();
            activity.getGlobalMapData(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
        }
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_iv_clean.setImageResource(R.mipmap.pause);
        activity.home_tv_clean.setText(R.string.pause);
        activity.home_tv_charge.setText(R.string.charge);
        activity.currentAutoCleanStatus = 7;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
            }
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
