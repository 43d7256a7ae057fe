package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Click listener in ActivityHomeNew2.
 * Dismisses the dialog and saves the area map.
 */
public class SaveAreaClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public SaveAreaClickListener(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    /**
     * The dialog is closed and cleared before the save so it never stays open during it.
     */
    public void onClick(View v) {
        if(activity.myDialog != null){
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
        activity.saveAreaMap();
    }
}
