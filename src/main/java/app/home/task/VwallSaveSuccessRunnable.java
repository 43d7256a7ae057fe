/*
 * Finishes a virtual-wall save. If a progress dialog is still showing, it closes the dialog, shows
 * a success toast and asks the native layer for fresh virtual-wall data. Then, whether or not a
 * dialog was showing, it sets the shared static mode to auto clean, leaves area editing on the
 * global view, shows the mode, menu and plan rows, and hides the back button and the virtual-wall
 * plan row. It reaches the activity only through the wrapped SaveWallSuccessRunnable.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

public class VwallSaveSuccessRunnable implements Runnable {

    public final SaveWallSuccessRunnable saveRunnable;

    public VwallSaveSuccessRunnable(SaveWallSuccessRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }

    @Override
    public void run() {
        // The toast and the data request happen only while a dialog exists, so they fire once per
        // dialog.
        if (saveRunnable.activity.progressDialog != null) {
            saveRunnable.activity.progressDialog.dismiss();
            // Clearing the field means a later run skips the toast and the data request.
            saveRunnable.activity.progressDialog = null;

            ToastUtil.getInstance().show(saveRunnable.activity.getString(R.string.vwall_mage_save_success));

            NativeCaller.DeviceGetVirwallData();//获取最新的虚拟墙数据;
        }
        // Set before setCleanModelAndEdit, which receives this mode.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        // The map view can be absent, and the mode and row resets below still apply.
        if (saveRunnable.activity.mGlobalView != null) {
            saveRunnable.activity.mGlobalView.setAreaEdit(false);
            saveRunnable.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
        }
        saveRunnable.activity.home_tv_clean_mode.setText(R.string.clean_auto);
        saveRunnable.activity.home_ll_mode.setVisibility(View.VISIBLE);
        saveRunnable.activity.home_iv_menu.setVisibility(View.VISIBLE);
        saveRunnable.activity.home_iv_back.setVisibility(View.GONE);
        saveRunnable.activity.home_ll_plan.setVisibility(View.VISIBLE);
        saveRunnable.activity.home_ll_vwall_plan.setVisibility(View.GONE);
    }
}
