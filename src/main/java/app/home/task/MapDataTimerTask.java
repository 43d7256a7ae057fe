/*
 * Each firing of this timer task logs the map type and asks the native layer to pull real-time map
 * data of that type.
 */
package app.home.task;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import app.log.RobotLog;

import java.util.TimerTask;

public class MapDataTimerTask extends TimerTask {
    public final int mapType;


    public MapDataTimerTask(ActivityHomeNew activity, int mapType) {
        this.mapType = mapType;
    }

    @Override
    public void run() {
        RobotLog.logError(ActivityHomeNew.TAG, "getGlobalMapData -> mapType : " + mapType);
        // The map type is fixed at construction, so every run pulls the same type.
        NativeCaller.PullCleanRealMapData(mapType);

    }
}
