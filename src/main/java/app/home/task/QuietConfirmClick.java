/*
 * Handles confirm on the quiet dialog by closing it and sending command 3035 with param "1". The
 * icon and wuraoEnable stay as they are here; QuietHoursSuccessTask is the shown code that flips
 * them.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.util.List;

import app.robot.core.command.CommandSender;

public class QuietConfirmClick implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public QuietConfirmClick(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> msg;
        this.activity.myDialog.dismiss();
        msg = CommandSender.getInstance().newParams();
        msg.add("1");
        CommandSender.getInstance().sendCommand(this.activity, 3035, msg);
    }
}
