package app.home.task;

import android.util.Log;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Handler for save area timeout callback.
 * Checks if progress dialog is showing and dismisses it if so, also resets mIsSaveArea flag.
 */
public class SaveAreaTimeoutRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public SaveAreaTimeoutRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs after the save-area wait expires.
        Log.e(ActivityHomeNew.TAG,"run: devuser   ****************************** ");
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            // The toast and dismissal apply only while a save is still pending and the dialog is
            // showing.
            if (activity.mIsSaveArea){
                ToastUtil.getInstance().show(activity.getString(R.string.please_check_net));
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
        // The flag is cleared in every case, so a later timeout never reports a finished save.
        activity.mIsSaveArea = false;
    }
}
