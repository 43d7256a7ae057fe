/*
 * Runnable that reveals the password screen's error label with the wrong-old-password text; the
 * password watchers hide the same label again on the next keystroke.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

/**
 * 旧密码修改错误
 */

public class OldPswErrorTask implements Runnable {
    public final ActivityUserCenterPswSetting activity;

    public OldPswErrorTask(ActivityUserCenterPswSetting setting) {
        this.activity = setting;
    }

    @Override
    public void run() {
        activity.change_psw_error.setVisibility(View.VISIBLE);
        activity.change_psw_error.setText(R.string.old_psw_error);
    }
}
