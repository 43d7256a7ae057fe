/*
 * Watcher on the password screen that hides the error label on every text change and enables the
 * submit button only when both checked inputs are long enough.
 */
package app.ui.devicemanage.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

/**
 * 密码确认输入监听
 */

public class PswAgainWatcher implements TextWatcher {
    public final ActivityUserCenterPswSetting activity;

    public PswAgainWatcher(ActivityUserCenterPswSetting setting) {
        this.activity = setting;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.change_psw_error.setVisibility(View.GONE);
        // More than 5 means at least 6 characters; s is counted untrimmed while the confirmation
        // field is trimmed, so 5 letters plus a space in s pass.
        if (s.length() > 5 && activity.setting_et_new_psw_again.getText().toString().trim().length() > 5) {
            activity.net_setting_btn.setEnabled(true);
        } else {
            activity.net_setting_btn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
