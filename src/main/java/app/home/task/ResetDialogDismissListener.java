/*
 * Click handler that only closes the activity's reset dialog, calling dismiss directly and keeping
 * the reference in the field.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ResetDialogDismissListener implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public ResetDialogDismissListener(ActivityHomeNew activity) {
		this.activity = activity;
		}

	@Override
	public void onClick(View v) {
		activity.resetdialog.dismiss();
	}
}
