/*
 * Listener that dismisses the dialog the activity is holding and drops the reference, so the
 * activity's field stays null while no dialog is shown.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class DialogDismissClick implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public DialogDismissClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
    }
}
