/*
 * Handles the reply to a control request. A missing or failed reply re-selects the current device
 * through the native layer and counts the attempt. Success marks the connection up, resets code
 * and workStatus to -1, hides the warning bar and re-enables the buttons.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.AppCache;

public class ControlResultTask implements Runnable {
    public final ActivityHomeNew activity;

    public ControlResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.rsp == null || this.activity.rsp.getResult() != 0) {
            // Re-selection stops after 500 failed replies, but count keeps increasing.
            if (this.activity.count < 500) {
                NativeCaller.SelectedDeviceId(AppCache.deviceId);
            }
            this.activity.count++;
            return;
        }
        AppCache.isConnected = true;
        this.activity.code = -1;
        this.activity.workStatus = -1;
        AppCache.isConnected = true;
        // The warning is hidden only when shown.
        if (this.activity.home_rl_warn.getVisibility() == View.VISIBLE) {
            this.activity.home_rl_warn.setVisibility(View.INVISIBLE);
        }
        this.activity.setButtonEnable();
    }
}
