package ui.welcome;

import app.log.RobotLog;
import b.a.c_2;
import b.a.d_2;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

public class SplashTask implements d_2 {
    public final ActivitySplash activity;

    public SplashTask(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void a(c_2 result) {
        try {
            // An interrupted sleep is only logged, and routing still goes ahead.
            Thread.sleep(500);
        } catch (Exception e) {
            RobotLog.logInfo(ActivitySplash.TAG, "sleep Exception : " + e);
        }
        if (!activity.initNetWork()) {
            RobotLog.logInfo(ActivitySplash.TAG, "NetWork error, start ActivityPasswordLogin");
            activity.startActivityLogin();
        } else {
            activity.startCheckLogin();
        }
    }
}
