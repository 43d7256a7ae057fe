/*
 * Closes the dialog, then calls the activity's SaveWall, so the dialog is gone before the save
 * starts.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class SaveWallClickListener implements View.OnClickListener {
	public final ActivityHomeNew activity;

	public SaveWallClickListener(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.myDialog.dismiss();
		activity.SaveWall();
	}
}
