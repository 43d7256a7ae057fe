/*
 * Shows the corners state while charging can be cancelled. It disables the buttons, stores status
 * 26, sets the static mode to border clean and relabels the charge button to cancel. It also hides
 * the mode bar and menu and shows back.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class CornersChargeCancelRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public CornersChargeCancelRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setButtonDisable(true);
		activity.currentAutoCleanStatus = 26;
		// Set before the map call below so the map receives the border mode.
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
		activity.home_tv_clean_mode.setText(R.string.corners);
		activity.home_tv_charge.setText(R.string.pl_charge_cancel);
		activity.home_ll_mode.setVisibility(View.GONE);
		activity.home_iv_menu.setVisibility(View.GONE);
		activity.home_iv_back.setVisibility(View.VISIBLE);
		if (activity.mGlobalView != null) {
			activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
		}
	}
}
