package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Click listener for user kickout dialog - dismisses the dialog,
 * resets current mode to 1, calls setGeneralCleanIdleView and resets the work status.
 */
public class KickoutDialogClickListener implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public KickoutDialogClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userKickoutDialog != null) {
            activity.userKickoutDialog.dismiss();
            activity.userKickoutDialog = null;
        }
        // Model 1 is reset before the idle view is rebuilt; workStatus -1 clears the last known
        // status.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        activity.setGeneralCleanIdleView();
        activity.workStatus = -1;
    }
}
