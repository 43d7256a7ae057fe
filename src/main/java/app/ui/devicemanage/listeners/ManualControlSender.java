/*
 * Turns a direction index into a manual-control code and passes it, with the cached device id, to
 * the native layer; the activity given to the constructor is not kept.
 */
package app.ui.devicemanage.listeners;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;

import app.robot.util.AppCache;
import app.ui.popup.ProgressSink;

/**
 * 手动控制
 */

public class ManualControlSender implements ProgressSink {
    public ManualControlSender(ActivityDeviceManualControl activity) {
    }

    @Override
    public void sendCommand(int dir) {
        // 把方向换成设备的手动控制指令
        int cmd;
        // Mapping: 0 sends 1, 1 sends 3, 2 sends 4, 3 sends 2, and any other index, such as -1 or
        // 7, sends 5.
        if (dir == 0)
            cmd = 1;
        else if (dir == 1)
            cmd = 3;
        else if (dir == 2)
            cmd = 4;
        else if (dir == 3)
            cmd = 2;
        else
            cmd = 5;
        NativeCaller.DeviceManualCtrl(AppCache.deviceId, cmd);
    }
}
