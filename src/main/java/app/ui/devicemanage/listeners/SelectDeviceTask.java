/*
 * Task that passes the cached device id to the native layer; the activity passed to the
 * constructor is not kept.
 */
package app.ui.devicemanage.listeners;

import app.robot.util.AppCache;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class SelectDeviceTask implements Runnable {

    public SelectDeviceTask(ActivityDeviceManage activity) {
        // empty
    }

    @Override
    public void run() {
        NativeCaller.SelectedDeviceId(AppCache.deviceId);
    }
}
