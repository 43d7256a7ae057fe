/*
 * Runnable that removes the background drawable from the activity's global map view, and does
 * nothing while that view is null.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ClearGlobalViewTask implements Runnable {

    public final ActivityHomeNew activity;

    public ClearGlobalViewTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setBackground(null);
        }
    }
}
