/*
 * Reports a network failure on the share screen. The toast appears only while a progress dialog is
 * showing, so failures with no pending wait show nothing.
 */
package app.history.listener;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

import app.robot.util.ToastUtil;

/**
 * 网络异常
 */
public class NetErrorTask implements Runnable {
    public final ActivityShare activity;

    public NetErrorTask(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            ToastUtil.getInstance().show(activity.getResources().getString(R.string.please_check_net));
            activity.progressDialog.dismiss();
            // Clearing the field tells later tasks that no dialog is open.
            activity.progressDialog = null;
        }
    }
}
