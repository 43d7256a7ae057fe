/*
 * Confirms a mode switch from the dialog. Leaving virtual-wall mode restarts auto cleaning when
 * the last work mode was 1, requests wall data and posts AutoModeRunnable. Any other mode requests
 * area info and posts AreaModeRunnable.
 */
package app.home.task;

import android.view.View;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ModeConfirmClickListener implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public ModeConfirmClickListener(ActivityHomeNew activity) {
		this.activity = activity;
		}

	@Override
	public void onClick(View v) {
		activity.myDialog.dismiss();
		if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
			if (activity.lastWorkMode == 1) {
				NativeCaller.DeviceAutoClean(AppCache.deviceId, 1);
			}
			NativeCaller.DeviceGetVirwallData();
			// Zero delay still queues the widget updates as a handler message instead of running
			// them inside this click.
			CommandSender.getInstance().handler.postDelayed(new AutoModeRunnable(this), 0);
		} else {
			NativeCaller.DeviceGetAreaCleanInfo();
			CommandSender.getInstance().handler.postDelayed(new AreaModeRunnable(this), 0);
		}
	}
}
