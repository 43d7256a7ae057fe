/*
 * Click handler that dismisses the reset activity's dialogSetOK, when one exists, and then starts
 * ActivityWelcome.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.login.ActivityReset;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class ResetDialogClickListener implements View.OnClickListener {

	public final ActivityReset activity;

	public ResetDialogClickListener(ActivityReset activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		// With the null check, the click still starts ActivityWelcome when no dialog exists. The
		// reset activity itself is not finished here.
		if (activity.dialogSetOK != null) {
			activity.dialogSetOK.dismiss();
		}
		Intent intent = new Intent(activity, ActivityWelcome.class);
		activity.startActivity(intent);
	}
}
