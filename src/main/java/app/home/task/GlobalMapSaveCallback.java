package app.home.task;

import app.robot.util.CacheUtil;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Save callback for global map.
 * If the map byte array is non-null and non-empty, saves it to cache via CacheUtil.
 */
public class GlobalMapSaveCallback implements b.a.d_2 {
    public final ActivityHomeNew2 activity;

    public GlobalMapSaveCallback(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    /**
     * The result argument is unused; the map is read from the activity at call time.
     */
    public void a(b.a.c_2 result) {
        byte[] map = activity.mDrawMapApi.mapData;
        // A null or empty map is not written, so an earlier cached map is kept.
        if (map != null && map.length > 0) {
            CacheUtil.save(map, activity, "globalMap");
        }
    }
}
