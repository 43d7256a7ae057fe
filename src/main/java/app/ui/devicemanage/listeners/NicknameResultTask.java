/*
 * Handles the reply to a device nickname change. On result 0 it closes the nickname dialog, shows
 * the new name and caches it. On any other result it shows a failure toast and keeps the dialog
 * open.
 */
package app.ui.devicemanage.listeners;

import app.robot.util.AppCache;
import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class NicknameResultTask implements Runnable {

    public final ActivityDeviceManage activity;

    public NicknameResultTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            ToastUtil.getInstance().show(activity.getString(R.string.update_info_success));
            if (activity.dialogNichen != null && activity.dialogNichen.isShowing()) {
                activity.dialogNichen.dismiss();
            }

            // activity.nichen must already hold the requested name; it becomes both the visible
            // label and AppCache.deviceNickname.
            activity.deviceman_nichen.setText(activity.nichen);
            AppCache.deviceNickname = activity.nichen;
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.update_info_failed));
        }
    }
}
