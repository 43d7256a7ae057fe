/*
 * Applies the area-set state to the home screen. It enables the buttons and stores status 31, then
 * picks widgets by the current static mode. If area-clean mode is already active, the mode bar and
 * plan row are hidden and the virtual-wall plan row is shown. Otherwise the screen is switched
 * into area-clean mode with a start button. In both cases the map view, if present, gets the final
 * mode.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class AreaSetModeRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public AreaSetModeRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setButtonEnable();
		activity.currentAutoCleanStatus = 31;
		// In this branch mCurrentModel is left unchanged, since it already holds area-clean mode.
		if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
			activity.home_tv_clean_mode.setText(R.string.area_set);
			activity.home_ll_mode.setVisibility(View.GONE);
			activity.home_ll_plan.setVisibility(View.GONE);
			activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
			activity.home_iv_menu.setVisibility(View.GONE);
			activity.home_iv_back.setVisibility(View.VISIBLE);
			activity.home_iv_mode_area_choose.setVisibility(View.GONE);
			activity.home_tv_mode_area_choose.setVisibility(View.GONE);
			activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
		} else {
			activity.home_tv_clean_mode.setText(R.string.area_clean);
			activity.home_tv_clean.setText(R.string.start);
			activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
			activity.home_tv_charge.setText(R.string.charge);
			activity.home_ll_mode.setVisibility(View.VISIBLE);
			activity.doAreaShowOnly(false);
			activity.home_iv_menu.setVisibility(View.GONE);
			activity.home_iv_back.setVisibility(View.VISIBLE);
			activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
			activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
			activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
			// Set after the widget updates but before the map call below, so the map also receives
			// area-clean mode from this branch.
			ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
		}
		if (activity.mGlobalView != null) {
			activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
		}
	}
}
