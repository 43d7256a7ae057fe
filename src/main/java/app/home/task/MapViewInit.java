/*
 * Connects the map view to a LidarMapListener, then replays any global-map and charger-marker
 * arrays cached before the view was ready.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class MapViewInit implements Runnable {

    public final ActivityHomeNew activity;

    public MapViewInit(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mGlobalView is used without a null check, so this must run only after the view exists.
        activity.mGlobalView.setMapDataParseListener(new LidarMapListener(activity));

        // replay map data received before the view was ready
        if (activity.cacheGlobal != null && activity.cacheGlobal.length > 0) {
            activity.mGlobalView.updateGlobalMap(activity.cacheGlobal);
        }
        if (activity.cacheCharge != null && activity.cacheCharge.length > 0) {
            activity.mGlobalView.updateMarkerPose(activity.cacheCharge);
        }
    }
}
