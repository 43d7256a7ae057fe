/*
 * Main-thread handler for the device-manage screen. Message 1 shows a preformatted device time
 * string, and message 2 refreshes the phone-time line in the dialog while mobThread is set.
 */
package app.ui.devicemanage.listeners;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class DeviceManageHandler extends Handler {

    public final ActivityDeviceManage activity;

    public DeviceManageHandler(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // msg.obj must be a String, or the cast throws.
                String time = (String) msg.obj;
                activity.deveiceman_tv_time.setText(time);
                break;
            case 2:
                // Once mobThread is cleared, later message-2 ticks stop updating the dialog. The
                // text is the phone-time label, then the current time as year/month/day
                // hour:minute:second, then the reset-time label.
                if (activity.mobThread != null) {
                    activity.mobTime = System.currentTimeMillis();
                    activity.mobTimeStr = DateFormat.format("yyyy/MM/dd HH:mm:ss", activity.mobTime);
                    if (activity.myDialog.messageView != null) {
                        activity.myDialog.messageView.setText(activity.getResources().getString(R.string.mobile_phone_time)
                                + activity.mobTimeStr + activity.getResources().getString(R.string.device_reset_time));
                    }
                }
                break;
            default:
                break;
        }
    }
}
