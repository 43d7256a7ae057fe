/*
 * Timer task that calls stopClean on the activity when its Timer fires, passing that activity
 * itself as the argument.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import java.util.TimerTask;

public class StopCleanTask extends TimerTask {

    public final ActivityHomeNew2 activity;

    public StopCleanTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopClean(activity);
    }
}
