/*
 * Background thread that keeps a running device clock. Once the screen's deviceTime is set, it
 * formats the time once per second, hands the text to the screen's handler as message 1 and
 * advances deviceTime by one.
 */
package app.ui.devicemanage.listeners;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.text.SimpleDateFormat;

/**
 *设备时间
 */

public class DeviceTimeTicker extends Thread {
    public final ActivityDeviceManage activity;

    public DeviceTimeTicker(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                // A zero deviceTime is treated as not yet known.
                if (activity.deviceTime != 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // deviceTime counts seconds, so it is scaled to milliseconds; for example, 60
                    // becomes 60000 ms past the epoch, shown in the default time zone.
                    activity.mHandler.sendMessage(activity.mHandler.obtainMessage(1, sdf.format(activity.deviceTime * 1000L)));
                    Thread.sleep(1000);
                    activity.deviceTime++;
                } else {
                    // Waits for the device time without spinning.
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // 恢复中断标记以结束循环
                interrupt();
            }
        }
    }
}
