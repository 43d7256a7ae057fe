/*
 * Shows the running screw-clean state, status 20. Buttons are enabled, the clean button reads
 * pause, charge reads charge, back replaces the menu, and the mode row is hidden. Compared with
 * status 21 in ScrewChargeCancelRunnable, buttons stay enabled and the charge button is not a
 * cancel.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ScrewModeRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public ScrewModeRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setButtonEnable();
		activity.currentAutoCleanStatus = 20;
		ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
		activity.home_tv_clean_mode.setText(R.string.puntual);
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
