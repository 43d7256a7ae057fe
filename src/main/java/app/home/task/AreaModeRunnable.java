/*
 * Switches the home screen into area-clean mode when posted by ModeConfirmClickListener. It sets
 * the shared static mode, clears walls on the map and hands it the new mode, then shows the mode
 * bar, plan row and area-edit controls, and swaps the menu button for back.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class AreaModeRunnable implements Runnable {
	public final ModeConfirmClickListener owner;

	public AreaModeRunnable(ModeConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The static mode is set first because the map call below reads it back from the field.
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
		// The map view may be absent; the label and button updates below run either way.
		if (owner.activity.mGlobalView != null) {
			owner.activity.mGlobalView.resetWalls();
			owner.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
		}
		owner.activity.home_tv_clean_mode.setText(R.string.area_clean);
		owner.activity.home_ll_mode.setVisibility(View.VISIBLE);
		owner.activity.doAreaShowOnly(false);
		owner.activity.home_iv_menu.setVisibility(View.GONE);
		owner.activity.home_iv_back.setVisibility(View.VISIBLE);
		owner.activity.home_ll_plan.setVisibility(View.VISIBLE);
		owner.activity.home_ll_vwall_plan.setVisibility(View.GONE);
		owner.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
		owner.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
		owner.activity.home_tv_mode_area_choose.setText(owner.activity.getString(R.string.area_clean_edit));
	}
}
