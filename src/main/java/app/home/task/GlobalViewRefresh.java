/*
 * Redraws the area-clean overlay for the given map type from the areas cached in AppCache.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import app.robot.util.AppCache;

public class GlobalViewRefresh implements Runnable {

    public final ActivityHomeNew activity;
    public final int mapType;


    public GlobalViewRefresh(ActivityHomeNew activity, int mapType) {
        this.activity = activity;
        this.mapType = mapType;
    }

    @Override
    public void run() {
        // Other clean models return without touching the view. The map view may also be null, in
        // which case nothing is drawn.
        if(ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN){
            if (activity.mGlobalView != null) {
                // The areas just parsed into AppCache.ids and AppCache.points are drawn as area
                // rectangles (not walls).
                activity.mGlobalView.setVWallData(false, mapType, AppCache.ids, AppCache.points);
                // The model is applied after the area data, so the view switches modes with the
                // new rectangles already set.
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        }

    }
}
