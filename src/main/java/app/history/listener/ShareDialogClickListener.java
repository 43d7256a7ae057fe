/*
 * Closes the share screen's confirmation dialog without sending any command.
 */
package app.history.listener;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

/**
 * 关闭对话框
 */
public class ShareDialogClickListener implements View.OnClickListener{

    public final ActivityShare activity;

    public ShareDialogClickListener(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
    }
}
