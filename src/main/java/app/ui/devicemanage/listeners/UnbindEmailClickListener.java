/*
 * Click handler for the confirm button of the unbind-email warning on the user-center screen: it
 * closes the warning, logs the action and asks the native layer to unbind the email.
 */
package app.ui.devicemanage.listeners;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;

/**
 * 解绑邮箱对话框
 */

public class UnbindEmailClickListener implements View.OnClickListener {
    public final ActivityUserCenter activity;

    public UnbindEmailClickListener(ActivityUserCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogWarn.dismiss();
        Log.d(ActivityUserCenter.TAG, "onClick:  解绑邮箱");
        NativeCaller.UserUnBindEmail();
    }
}
