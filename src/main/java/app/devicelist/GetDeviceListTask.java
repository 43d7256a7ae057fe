package app.devicelist;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import app.robot.util.AppCache;

/**
 * Requests the user's device list; the activity argument is never stored or used.
 */
public class GetDeviceListTask implements Runnable {

    public GetDeviceListTask(ActivityDeviceList activity) {
    }

    @Override
    public void run() {
        // Reads AppCache.userId when the task runs, not when it is built.
        NativeCaller.UserGetDeviceLists(AppCache.userId);
    }
}
