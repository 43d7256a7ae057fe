/*
 * Click handler that dismisses ActivityHomeNew2's dialog, if one is open, and nulls the field so
 * later null checks see none.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class DialogDismissClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public DialogDismissClickListener(ActivityHomeNew2 activity) {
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
