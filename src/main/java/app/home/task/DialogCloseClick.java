/*
 * Close-button listener: if the activity holds a dialog, it is dismissed and the reference
 * cleared; with no dialog held, the click has no effect.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class DialogCloseClick implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public DialogCloseClick(ActivityHomeNew2 activity) {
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
