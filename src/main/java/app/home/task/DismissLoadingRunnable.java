/*
 * Closes the loading dialog that ShowLoadingDialogRunnable stores in mLoadingDialog and clears the
 * field, skipping all work once the activity is finishing.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Dismisses the loading dialog if it is showing.
 */
public class DismissLoadingRunnable implements Runnable {
    public final ActivityHomeNew2 activity;

    public DismissLoadingRunnable(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        // A dialog that exists but is not showing is left in the field rather than cleared.
        if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
            activity.mLoadingDialog.dismiss();
            activity.mLoadingDialog = null;
        }
    }
}
