/*
 * Timer task that, when its Timer fires, logs the map type and asks the native layer for global
 * map data of that type; the activity argument is not kept.
 */
package app.home.task;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import java.util.TimerTask;

import app.util.StringHelper;

public class GlobalMapTask extends TimerTask {

    public final int mapType;

    public GlobalMapTask(ActivityHomeNew2 ignoredActivity, int mapType) {
        this.mapType = mapType;
    }

    @Override
    public void run() {
        StringHelper.logAppended(StringHelper.newBuilder("getGlobalMapData -> mapType : "), mapType, ActivityHomeNew2.TAG);
        NativeCaller.DeviceMapIDGetGlobalMapData(mapType);
    }
}
