/*
 * Handles the two choices of a dialog on ActivityHomeNew2, picked by the flag fixed at
 * construction. Both choices first close the dialog and the clean-mode dialog. True calls
 * setTwiceEnable(true), while false calls setTwiceEnable(false) and then stops cleaning.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class TwiceEnableClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;
    public final boolean twiceEnable;

    public TwiceEnableClickListener(ActivityHomeNew2 activity, boolean twiceEnable) {
		this.activity = activity;
		this.twiceEnable = twiceEnable;
	}

	@Override
	public void onClick(View v) {
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
        activity.hideCleanModeDialog();
        if (twiceEnable) {
            activity.setTwiceEnable(true);
        } else {
            activity.setTwiceEnable(false);
            activity.stopClean(activity);
        }
	}
}
