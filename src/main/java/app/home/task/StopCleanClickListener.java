/*
 * Confirms stopping: closes and clears ActivityHomeNew2's dialog, then asks the activity to stop
 * cleaning.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class StopCleanClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public StopCleanClickListener(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.myDialog != null) {
			activity.myDialog.dismiss();
			activity.myDialog = null;
		}
		activity.stopClean(activity);
	}
}
