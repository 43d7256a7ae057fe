/*
 * Shows the screw-clean state as status 21 after setButtonDisable(true). The charge button reads
 * as a cancel, back replaces the menu, and the mode row is hidden. The model is set before it is
 * passed to the map view.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ScrewChargeCancelRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public ScrewChargeCancelRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setButtonDisable(true);
		activity.currentAutoCleanStatus = 21;
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
		activity.home_tv_clean_mode.setText(R.string.puntual);
		activity.home_ll_mode.setVisibility(View.GONE);
		activity.home_iv_menu.setVisibility(View.GONE);
		activity.home_iv_back.setVisibility(View.VISIBLE);
		activity.home_tv_charge.setText(R.string.pl_charge_cancel);
		if (activity.mGlobalView != null) {
			activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
		}
	}
}
