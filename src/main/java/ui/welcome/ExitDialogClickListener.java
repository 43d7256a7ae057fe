/*
 * A click handler for the splash exit dialog that closes the dialog and then ends the splash
 * activity.
 */
package ui.welcome;

import android.app.AlertDialog;
import android.view.View;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

public class ExitDialogClickListener implements View.OnClickListener {
    public final ActivitySplash activity;
    public final AlertDialog dialog;

    public ExitDialogClickListener(ActivitySplash activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before finish so it is dismissed while its window is still
        // valid.
        dialog.cancel();
        activity.finish();
    }
}
