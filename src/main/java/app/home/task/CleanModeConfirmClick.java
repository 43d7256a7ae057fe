/*
 * Confirm-button listener that closes and forgets the activity's open dialog, hides the clean-mode
 * dialog, and then turns quiet mode on through setQuietEnable(true).
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class CleanModeConfirmClick implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public CleanModeConfirmClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.hideCleanModeDialog();
        this.activity.setQuietEnable(true);
    }
}
