package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import app.callback.CacheMapCallback;
import app.callback.CallbackResult;
import app.robot.util.CacheUtil;

public class MapCacheCallback implements CacheMapCallback {

    public final ActivityHomeNew activity;


    public MapCacheCallback(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CallbackResult result) {
        // Each cache is written only when it is non-null and non-empty, so an empty buffer never
        // overwrites an earlier saved map.
        if (activity.cacheGlobal != null && activity.cacheGlobal.length > 0) {

            CacheUtil.saveCache(activity.cacheGlobal, activity, "globalMap");
        }
        if (activity.cacheCharge!=null&&activity.cacheCharge.length>0){

            CacheUtil.saveCache(activity.cacheCharge, activity,"chargePositionMap");
        }
    }
}
