/*
 * Handler that turns messages for ActivityHomeNew2 into calls on that activity. A timeout closes
 * the loading dialog, a map request fetches global map data and an upgrade message shows the
 * upgrade dialog.
 */
package app.home.task;

import android.os.Handler;
import android.os.Message;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.log.RobotLog;

public class HomeMessageHandler extends Handler {
    public final ActivityHomeNew2 activity;

    public HomeMessageHandler(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ActivityHomeNew2.MSG_TIME_OUT:
                RobotLog.logInfo(ActivityHomeNew2.TAG, "handleMessage : MSG_TIME_OUT");
                this.activity.dismissLoadingDialog();
                return;
            case ActivityHomeNew2.MSG_GET_MAP:
                this.activity.getGlobalMapData(255);
                return;
            case ActivityHomeNew2.MSG_DEVICE_UPGRADE:
                this.activity.showDeviceUpgradeDialog();
                return;
            // Any other what value is ignored.
            default:
                return;
        }
    }
}
