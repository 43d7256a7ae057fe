/*
 * Listener that handles a delete request for a rect id: it shows a progress dialog, schedules a
 * timeout message, sends the id with zeroed values to the native layer and sets the activity's
 * isDeleteRect flag.
 */
package app.home.task;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.map.view.VWallDeleteListener;

public class DeleteRectCallback implements VWallDeleteListener {

    public final AreaIdleRunnable host;

    public DeleteRectCallback(AreaIdleRunnable host) {
        this.host = host;
    }

    @Override
    public void deleteVWallRect(int id) {
        Log.e(ActivityHomeNew.TAG, "deleteVWallRect: " + id);
        host.activity.showProgressDialog();
        if (host.activity.mhandler != null)
            host.activity.mhandler.sendEmptyMessageDelayed(ActivityHomeNew.MESSAGE_TYPE_TIME_OUT, 10*1000);
        NativeCaller.DeviceSetAreaCleanInfo(new int[]{id}, new int[]{0}, new float[]{0}, 0);
        host.activity.isDeleteRect = true;
    }
}
