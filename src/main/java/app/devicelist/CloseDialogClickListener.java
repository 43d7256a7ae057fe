/*
 * Click handler that dismisses the activity's own myDialog, not the presenter's dialog, and does
 * nothing else; myDialog must be set before a click.
 */
package app.devicelist;

import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class CloseDialogClickListener implements View.OnClickListener {

    public final ActivityDeviceList activity;

    public CloseDialogClickListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
    }
}
