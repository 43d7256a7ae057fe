/*
 * Toggles the get-code button of the bind-email screen from the watched field's length, doing its
 * check in beforeTextChanged while the other two callbacks are empty.
 */
package app.ui.devicemanage.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmail;

/**
 * 绑定邮箱输入监听
 */

public class BindEmailWatcher implements TextWatcher {
    public final ActivityUserCenterBingdEmail activity;

    public BindEmailWatcher(ActivityUserCenterBingdEmail email) {
        this.activity = email;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A length of 5 or more enables the button, and 0 to 4 disables it.
        if (s.length() > 4) {
            activity.btn_get_code.setEnabled(true);
        } else {
            activity.btn_get_code.setEnabled(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
