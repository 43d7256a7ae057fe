/*
 * On click it closes the shared dialog, drops spiral mode back to auto and then asks the activity
 * to stop cleaning.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Click listener in ActivityHomeNew2.
 * Dismisses the dialog, resets mode if mCurrentMode == 3, and stops cleaning.
 */
public class ExitModeStopCleanClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public ExitModeStopCleanClickListener(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if(activity.myDialog != null){
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
        // Only spiral is reset, and before stopClean runs, so stopClean sees auto instead of
        // spiral; any other mode reaches stopClean unchanged.
        if(activity.mCurrentMode == ActivityHomeNew2.CLEAN_MODE_SPIRAL){
            activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_AUTO;
        }
        activity.stopClean(activity);
    }
}
