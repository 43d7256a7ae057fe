package app.home.task;

import app.robot.util.CacheUtil;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Save callback for global map.
 * If the map byte array is non-null and non-empty, saves it to cache via CacheUtil.
 */
public class GlobalMapSaveCallback implements io.reactivex.ObservableOnSubscribe<Object> {
    public final ActivityHomeNew2 activity;

    public GlobalMapSaveCallback(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    /**
     * The result argument is unused; the map is read from the activity at call time.
     */
    public void subscribe(io.reactivex.ObservableEmitter<Object> result) {
        byte[] map = activity.mDrawMapApi.rawBytes;
        // A null or empty map is not written, so an earlier cached map is kept.
        if (map != null && map.length > 0) {
            CacheUtil.serialize(map, activity, "globalMap");
        }
    }
}
