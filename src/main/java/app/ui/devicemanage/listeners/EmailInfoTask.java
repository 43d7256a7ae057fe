package app.ui.devicemanage.listeners;

import android.text.TextUtils;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;

import app.preference.PreferenceUtil;

/**
 * 显示账号绑定的邮箱: keeps the cloud's answer (2007 user info, or "" after an unbind) where
 * onResume reads it and shows it, or the plain "Email" label when none is bound.
 */
public class EmailInfoTask implements Runnable {
    public final ActivityUserCenter activity;
    public final String email;

    public EmailInfoTask(ActivityUserCenter activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        // Saved first, so onResume finds the latest value. An unbind stores "", which replaces the
        // old address.
        PreferenceUtil.putString(activity, "appConfigue", "email", email);
        activity.email = email;
        // Touches a view, so this must run on the main thread. A null or empty email shows the
        // plain label.
        activity.center_mail_name.setText(TextUtils.isEmpty(email) ? activity.getString(R.string.find_account_psw_en) : email);
    }
}
