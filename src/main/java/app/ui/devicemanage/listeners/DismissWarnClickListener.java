package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;

/**
 * 解绑邮箱对话框
 */

public class DismissWarnClickListener implements View.OnClickListener {
    public final ActivityUserCenter activity;

    public DismissWarnClickListener(ActivityUserCenter activity) {
        this.activity = activity;
    }

    /**
     * Closes the warning dialog without unbinding.
     */
    @Override
    public void onClick(View v) {
        activity.dialogWarn.dismiss();
    }
}
