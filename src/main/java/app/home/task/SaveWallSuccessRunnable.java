/*
 * Finishes a successful virtual-wall save. It restarts auto clean when lastWorkMode is 1, gives
 * the map view a true result, clears saveFlag, then posts VwallSaveSuccessRunnable.
 */
package app.home.task;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

public class SaveWallSuccessRunnable implements Runnable {

    public final ActivityHomeNew activity;

    public SaveWallSuccessRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lastWorkMode == 1) {
            NativeCaller.DeviceAutoClean(AppCache.deviceId, 1);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setVWallResult(true);
        }

        activity.saveFlag = false;
        // A 0 ms delay still queues the runnable on the handler, so it runs after this method
        // returns rather than inline.
        CommandSender.getInstance().handler.postDelayed(new VwallSaveSuccessRunnable(this), 0L);
    }
}
