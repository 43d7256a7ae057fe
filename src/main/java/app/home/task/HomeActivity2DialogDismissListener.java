/*
 * Dismisses ActivityHomeNew2's open dialog, if any, and clears the reference; its click handling
 * matches DialogDismissClickListener line for line.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class HomeActivity2DialogDismissListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public HomeActivity2DialogDismissListener(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
    }
}
