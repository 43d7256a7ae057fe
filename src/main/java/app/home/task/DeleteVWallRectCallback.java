/*
 * When the map view reports a virtual wall to delete, it shows the progress dialog, arms a
 * time-out and then asks the native layer to clear that wall by id.
 */
package app.home.task;

import android.util.Log;

import app.map.view.VWallDeleteListener;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Callback for virtual wall rect deletion.
 * Shows progress dialog, sends delayed message, and calls DeviceSetVirwallData.
 */
public class DeleteVWallRectCallback implements VWallDeleteListener {
    public final ActivityHomeNew activity;

    public DeleteVWallRectCallback(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void deleteVWallRect(int id) {
        Log.e(ActivityHomeNew.TAG, "deleteVWallRect: " + id);
        activity.showProgressDialog();
        if (activity.mhandler != null) {
            // 10000 ms is 10 s. MESSAGE_TYPE_TIME_OUT is the message ActivityMessageHandler
            // answers by dismissing the progress dialog. With that handler, the dialog closes
            // after 10 s if nothing closes it first; a null handler means no time-out is armed.
            activity.mhandler.sendEmptyMessageDelayed(ActivityHomeNew.MESSAGE_TYPE_TIME_OUT, 10000L);
        }
        NativeCaller.DeviceSetVirwallData(id, 1, 0, ActivityHomeNew.RECT_CLEAR);
    }
}
