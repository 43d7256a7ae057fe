/*
 * RxJava source that refreshes the cached map view on ActivityHomeNew2, waits 2000 ms, then emits
 * one empty string; onComplete is never called.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class CacheMapUpdateTask implements io.reactivex.ObservableOnSubscribe<Object> {
    public final ActivityHomeNew2 activity;

    public CacheMapUpdateTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Object> result) {
        activity.updateCacheMapView();
        activity.sleepCurrentThread(2000L);
        // The emitted value carries no data; subscribers react only to its arrival.
        result.onNext("");
    }
}
