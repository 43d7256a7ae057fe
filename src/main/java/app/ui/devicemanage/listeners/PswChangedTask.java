/*
 * Runs after a successful password change: it shows a success toast, clears the saved user_info
 * preferences, resets the native user info and opens the welcome screen, so no stored login
 * remains.
 */
package app.ui.devicemanage.listeners;

import android.content.Intent;
import android.util.Log;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import app.preference.PreferenceUtil;
import app.robot.util.ToastUtil;

/**
 * 密码更改完毕
 */

public class PswChangedTask implements Runnable {
    public final ActivityUserCenterPswSetting activity;

    public PswChangedTask(ActivityUserCenterPswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().show(activity.getResources().getString(R.string.update_psw_success));
        // Clearing comes before the log line, so the logged user value reflects the emptied store.
        PreferenceUtil.clear(activity, "user_info");
        NativeCaller.SetUserInfo(0, "");
        Log.e(ActivityUserCenterPswSetting.TAG, "run: " + PreferenceUtil.getString(activity, "user_info", "user"));
        //跳转欢迎界面
        Intent intent = new Intent(activity, ActivityWelcome.class);
        activity.startActivity(intent);
    }
}
