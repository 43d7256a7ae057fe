/*
 * Closes the activity's shared dialog on click and clears the reference, so other code sees no
 * open dialog; a second click finds null and does nothing.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Click listener in ActivityHomeNew2.
 * Simply dismisses the dialog.
 */
public class DialogDismissClickListener2 implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public DialogDismissClickListener2(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if(activity.myDialog != null){
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
    }
}
