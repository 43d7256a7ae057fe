/*
 * Puts the home screen into running area clean: it enables the buttons, stores status 30 and sets
 * the static model to area clean. When needed, it first loads the navigation map and the area
 * info. It then shows the pause control, the mode row and the area-edit controls, swaps the menu
 * for back, and passes the model to the map view if present.
 */
package app.home.task;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class AreaCleanModeRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public AreaCleanModeRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

    @Override
	public void run() {
		activity.setButtonEnable();
		activity.currentAutoCleanStatus = 30;
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
		// The load runs only when areaCleanFlag is 1 and the map is not yet initialised. For
		// example, with flag 1 and mIsMapInit false, the get-map timer is cancelled before the
		// navigation map and the area info are requested; with flag 0, or once the map is
		// initialised, both are skipped.
		if (activity.areaCleanFlag == 1 && !activity.mIsMapInit) {
			activity.cancelGetMapTimer();
			activity.getGlobalMapData(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
			NativeCaller.DeviceGetAreaCleanInfo();
		}
		Log.d(ActivityHomeNew.TAG, "run: sssssssssssssssssssssssssssssss");
		activity.home_tv_clean_mode.setText(R.string.area_clean);
		activity.home_tv_clean.setText(R.string.pause);
		activity.home_iv_clean.setImageResource(R.mipmap.pause);
		activity.home_tv_charge.setText(R.string.charge);
		activity.home_ll_mode.setVisibility(View.VISIBLE);
		activity.doAreaShowOnly(false);
		activity.home_iv_menu.setVisibility(View.GONE);
		activity.home_iv_back.setVisibility(View.VISIBLE);
		activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
		activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
		activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
		if (activity.mGlobalView != null) {
			activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
		}
	}
}
