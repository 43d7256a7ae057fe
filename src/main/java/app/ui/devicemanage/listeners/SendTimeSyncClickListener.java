/*
 * Click listener that stops the phone-time thread and sends the phone's current time to the
 * device. The command carries the epoch time in seconds, the time-zone offset in seconds and the
 * flag "true".
 */
package app.ui.devicemanage.listeners;

import android.util.Log;
import android.view.View;

import app.robot.core.command.CommandSender;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.List;
import java.util.TimeZone;

public class SendTimeSyncClickListener implements View.OnClickListener {

    public final ActivityDeviceManage activity;

    public SendTimeSyncClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();

        // Same stop as MobThreadStopClickListener, so the dialog's live clock stops before the
        // time is sent.
        if (!activity.mobThread.isInterrupted()) {
            activity.mobThread.interrupt();
            activity.mobThread = null;
        }

        List<String> strList = CommandSender.getInstance().newParams();

        // 发送命令同步当前手机时间
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset returns milliseconds for the current instant, including daylight saving.
        // Example: UTC+8 gives 28800000, which becomes 28800.
        long timeZoneGap = timeZone.getOffset(System.currentTimeMillis()) / 1000;
        Log.e(ActivityDeviceManage.TAG, "onClick: 时差 " + timeZoneGap);
        long currentTime = System.currentTimeMillis();
        // Integer division drops the milliseconds, so the device receives whole seconds since the
        // epoch.
        currentTime = currentTime / 1000;
        strList.add(String.valueOf(currentTime));
        strList.add(String.valueOf(timeZoneGap));
        strList.add("true");
        CommandSender.getInstance().sendCommand(activity, 3029, strList);
    }
}
