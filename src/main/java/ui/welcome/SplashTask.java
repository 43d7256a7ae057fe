/*
 * The splash start-up work runs when the observable is subscribed. It waits half a second, then
 * opens login if network setup fails, or else goes on to the login check.
 */
package ui.welcome;

import app.log.RobotLog;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

public class SplashTask implements ObservableOnSubscribe<Object> {
    public final ActivitySplash activity;

    public SplashTask(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> result) {
        try {
            // Blocks the subscribing thread for 500 ms; an interruption is only logged and the
            // routing still runs.
            Thread.sleep(500);
        } catch (Exception e) {
            RobotLog.logInfo(ActivitySplash.TAG, "sleep Exception : " + e);
        }
        // initNetWork's result chooses the route: false opens login directly, true starts the
        // check.
        if (!activity.initNetWork()) {
            RobotLog.logInfo(ActivitySplash.TAG, "NetWork error, start ActivityPasswordLogin");
            activity.startActivityLogin();
        } else {
            activity.startCheckLogin();
        }
    }
}
