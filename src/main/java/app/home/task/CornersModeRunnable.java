/*
 * Shows the screen for corners cleaning. It enables the buttons, stores status 25 and sets the
 * static mode to border clean. The main button becomes pause with its pause icon, and the charge
 * button gets its normal label back. The map view, if present, gets the new mode.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class CornersModeRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public CornersModeRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

    @Override
	public void run() {
		activity.setButtonEnable();
		activity.currentAutoCleanStatus = 25;
		// Assigned before the map call at the end, which reads this static field.
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
		activity.home_tv_clean_mode.setText(R.string.corners);
		activity.home_ll_mode.setVisibility(View.GONE);
		activity.home_iv_menu.setVisibility(View.GONE);
		activity.home_iv_back.setVisibility(View.VISIBLE);
		activity.home_tv_clean.setText(R.string.pause);
		activity.home_iv_clean.setImageResource(R.mipmap.pause);
		activity.home_tv_charge.setText(R.string.charge);
		if (activity.mGlobalView != null) {
			activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
		}
	}
}
