/*
 * Watcher for the new-password input on the password screen: each change hides the error label and
 * re-evaluates whether the submit button may be enabled.
 */
package app.ui.devicemanage.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

/**
 * 新密码输入监听
 */

public class PswInputWatcher implements TextWatcher {
    public final ActivityUserCenterPswSetting activity;

    public PswInputWatcher(ActivityUserCenterPswSetting setting) {
        this.activity = setting;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.change_psw_error.setVisibility(View.GONE);
        // Both s and the trimmed confirmation field must exceed 5 characters; for example, 6 typed
        // characters with a 4-character confirmation keep the button disabled.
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
