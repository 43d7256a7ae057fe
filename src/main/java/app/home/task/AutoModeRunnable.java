/*
 * Returns the home screen to auto-clean mode when posted by ModeConfirmClickListener. It sets the
 * shared static mode, clears walls on the map and hands it the mode, then restores the menu button
 * and plan row while hiding back and the virtual-wall plan row.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class AutoModeRunnable implements Runnable {
	public final ModeConfirmClickListener owner;

	public AutoModeRunnable(ModeConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Set before the map call, which reads the static field back.
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
		if (owner.activity.mGlobalView != null) {
			owner.activity.mGlobalView.resetWalls();
			owner.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
		}
		owner.activity.home_tv_clean_mode.setText(R.string.clean_auto);
		owner.activity.home_ll_mode.setVisibility(View.VISIBLE);
		owner.activity.home_iv_menu.setVisibility(View.VISIBLE);
		owner.activity.home_iv_back.setVisibility(View.GONE);
		owner.activity.home_ll_plan.setVisibility(View.VISIBLE);
		owner.activity.home_ll_vwall_plan.setVisibility(View.GONE);
	}
}
