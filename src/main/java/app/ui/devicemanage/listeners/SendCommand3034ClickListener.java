/*
 * Click listener that dismisses the shared dialog and sends command 3034 with no parameter list.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import app.robot.core.command.CommandSender;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class SendCommand3034ClickListener implements View.OnClickListener {

    public final ActivityDeviceManage activity;

    public SendCommand3034ClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();

        CommandSender.getInstance().sendCommand(activity, 3034, null);
    }
}
