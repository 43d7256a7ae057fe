/*
 * Saves a new device nickname from the nickname dialog. The trimmed text is validated and, if
 * accepted, sent as command 2023 with the cached device id before the dialog closes; rejected
 * input leaves the dialog open and shows a toast.
 */
package app.ui.devicemanage.listeners;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

import java.util.ArrayList;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;
import app.robot.util.ToastUtil;

/**
 * 修改设备昵称
 */

public class NicknameSaveListener implements View.OnClickListener {
    public final ActivityDeviceManage activity;

    public NicknameSaveListener(ActivityDeviceManage activsty) {
        this.activity = activsty;
    }

    @Override
    public void onClick(View v) {
        // 修改设备昵称
        String name = activity.dialog_cp_et_msg.getText().toString().trim();
        // The name is stored on the activity before any check, so a rejected value stays in
        // nichen.
        activity.nichen = name;
        if (!TextUtils.isEmpty(activity.nichen)) {
            // The name passes only if the activity's stringFilter returns it unchanged.
            if (activity.nichen.equals(activity.stringFilter(activity.nichen))) {
                Log.d("=====", "onClick: //        修改设备昵称" + name);
                // The parameter order is the device id first, then the name.
                ArrayList<String> array = CommandSender.getInstance().newParams();
                array.add(AppCache.deviceId + "");
                array.add(name);
                CommandSender.getInstance().sendCommand(activity, 2023, array);
                activity.dialogNichen.dismiss();
            } else {
                ToastUtil.getInstance().show(activity.getString(R.string.niceng_not_support));
            }
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.niceng_not_null));
        }
    }
}
