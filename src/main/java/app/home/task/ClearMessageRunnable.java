/*
 * Ends a pending wait. It removes any queued timeout message from the activity's handler and
 * dismisses the progress dialog, nulling the field so later null checks see no dialog.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ClearMessageRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public ClearMessageRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mhandler != null) {
			activity.mhandler.removeMessages(ActivityHomeNew.MESSAGE_TYPE_TIME_OUT);
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
