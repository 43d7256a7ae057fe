/*
 * Used as the source of an RxJava observable: when subscribed, it writes the activity's global and
 * charge-position map arrays to the cache. Each array is written only if it is non-null and
 * non-empty.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.robot.util.CacheUtil;

public class MapCacheCallback implements ObservableOnSubscribe<Object> {

    public final ActivityHomeNew activity;


    public MapCacheCallback(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> result) {
        if (activity.cacheGlobal != null && activity.cacheGlobal.length > 0) {

            // The keys "globalMap" and "chargePositionMap" are the names these arrays are stored
            // under.
            CacheUtil.serialize(activity.cacheGlobal, activity, "globalMap");
        }
        if (activity.cacheCharge!=null&&activity.cacheCharge.length>0){

            CacheUtil.serialize(activity.cacheCharge, activity,"chargePositionMap");
        }
    }
}
