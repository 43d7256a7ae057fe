/*
 * Confirm-button listener for ActivityHomeNew that dismisses its myDialog directly, without the
 * null test or the reset to null used by the other closers.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class DialogConfirmClick implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public DialogConfirmClick(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.myDialog.dismiss();
    }
}
