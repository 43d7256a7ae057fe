/*
 * Click handler that only dismisses the avatar-setting dialog held by the support screen, leaving
 * the dialog object in place on the activity.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;

/**
 * 取消头像设置
 */

public class CloseHeadDialogListener implements View.OnClickListener {
    public final ActivitySupport activity;

    public CloseHeadDialogListener(ActivitySupport activsty) {
        this.activity = activsty;
    }

    @Override
    public void onClick(View v) {
        activity.setHeadDialog.dismiss();
    }
}
