/*
 * Routes messages sent to the home screen's handler. A notice stores its arg1 code on the activity
 * and shows the network tip when that code is non-zero. A time-out dismisses the progress dialog,
 * an upgrade message opens the device update dialog, and any other `what` value is ignored.
 */
package app.home.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Handles messages: shows network tips, dismisses the progress dialog,
 * or shows the device update dialog.
 */
public class ActivityMessageHandler extends Handler {

    public final ActivityHomeNew activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it. This
     * must therefore be built on a thread that has a Looper, normally the main thread.
     */
    public ActivityMessageHandler(ActivityHomeNew activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ActivityHomeNew.MESSAGE_TYPE_NOTICE:
                // arg1 is stored even when it is zero, so a zero notice replaces the previous code
                // without showing anything. For example, arg1 = 3 stores 3 and calls
                // showTipsNet(3).
                activity.no_map = msg.arg1;
                Log.e(ActivityHomeNew.TAG,"handleMessage: " + activity.no_map);
                if (activity.no_map != 0) {
                    if (!activity.isFinishing()) {
                        activity.showTipsNet(activity.no_map);
                    }
                }
                break;
            case ActivityHomeNew.MESSAGE_TYPE_TIME_OUT:
                activity.dismissProgressDialog();
                break;
            case ActivityHomeNew.MSG_DEVICE_UPGRADE_:
                activity.showDialogUpdateDevice();
                break;
            default:
                break;
        }
    }
}
