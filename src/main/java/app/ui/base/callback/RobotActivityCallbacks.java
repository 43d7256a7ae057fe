package app.ui.base.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welnorex.cleanrobot.application.RobotApplication;

/**
 * Keeps RobotApplication's list of live screens and the count of started ones.
 */
public class RobotActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final RobotApplication application;

    public RobotActivityCallbacks(RobotApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created screen goes into the list; onActivityDestroyed takes it out again.
        application.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started minus stopped is the number of visible screens, so 0 means the app is in the
        // background.
        application.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Always paired with onActivityStarted, so the count cannot drift.
        application.activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed here so destroyed screens are not kept in the list.
        application.activities.remove(activity);
    }
}
