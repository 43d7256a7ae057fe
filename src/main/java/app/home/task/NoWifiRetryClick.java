/*
 * Retry listener for the no-network tip that closes the tip dialog, calls
 * NativeCaller.PullCleanRealMapData with 1, and then sets the activity's NoWifiFlag to false.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class NoWifiRetryClick implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public NoWifiRetryClick(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTipsNetDialog.dismiss();
        NativeCaller.PullCleanRealMapData(1);
        this.activity.NoWifiFlag = false;
    }
}
