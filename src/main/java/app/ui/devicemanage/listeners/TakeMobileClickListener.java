/*
 * Click handler for an option in the avatar dialog: it calls the support screen's takeMobile and
 * then dismisses the dialog.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;

/**
 * 头像设置对话框选项
 */

public class TakeMobileClickListener implements View.OnClickListener {
    public final ActivitySupport activity;

    public TakeMobileClickListener(ActivitySupport activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takeMobile();
        activity.setHeadDialog.dismiss();
    }
}
