/*
 * Runnable that shows the activity's device-control dialog, but only while that activity is not
 * finishing.
 */
package app.ui.base;

import com.welnorex.cleanrobot.BaseActivity;

public class DeviceCtrlRunnable implements Runnable {
    public final BaseActivity activity;

    public DeviceCtrlRunnable(BaseActivity activity){
        this.activity = activity;
    }

    public void run() {
        if(!activity.isFinishing()) {
            activity.showDeviceCtrlDialog();
        }

    }
}
