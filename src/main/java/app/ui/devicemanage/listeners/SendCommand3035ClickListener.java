/*
 * Click listener that dismisses the shared dialog and sends command 3035 with a single parameter
 * list holding "1".
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import app.robot.core.command.CommandSender;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.List;

public class SendCommand3035ClickListener implements View.OnClickListener {

    public final ActivityDeviceManage activity;

    public SendCommand3035ClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();

        List<String> strList = CommandSender.getInstance().newParams();
        strList.add("1");
        CommandSender.getInstance().sendCommand(activity, 3035, strList);
    }
}
