/*
 * Thread that, until interrupted, sleeps one second and then sends an empty message with what set
 * to 2 to the device-manage screen's handler.
 */
package app.ui.devicemanage.listeners;

import android.os.Message;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

/**
 * 每秒向界面发送一次消息
 */

public class HeartbeatThread extends Thread {
    public final ActivityDeviceManage activity;

    public HeartbeatThread(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Message msg = new Message();
                // The message is built before the sleep, so a message whose sleep is interrupted
                // is dropped unsent.
                Thread.sleep(1000);
                msg.what = 2;
                activity.mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // 恢复中断标记以结束循环
                interrupt();
            }
        }
    }
}
