/*
 * Enables the get-code button of the email-code screen whenever the watched field holds any text,
 * and disables it when the field is empty; only onTextChanged does any work.
 */
package app.ui.devicemanage.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmailCode;

/**
 * 绑定邮箱验证码输入
 */

public class BindEmailCodeWatcher implements TextWatcher {
    /**
     * Screen whose btn_get_code this watcher toggles; it is held for the watcher's lifetime.
     */
    public final ActivityUserCenterBingdEmailCode activity;

    public BindEmailCodeWatcher(ActivityUserCenterBingdEmailCode code) {
        this.activity = code;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.btn_get_code.setEnabled(true);
        } else {
            activity.btn_get_code.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
