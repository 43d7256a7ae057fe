/*
 * Watcher on the password screen that hides the error label on each change and enables the submit
 * button only when three inputs are long enough.
 */
package app.ui.devicemanage.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

/**
 * wifi密码设置监听
 */

public class WifiSettingWatcher implements TextWatcher {
    public final ActivityUserCenterPswSetting activity;

    public WifiSettingWatcher(ActivityUserCenterPswSetting setting) {
        this.activity = setting;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.change_psw_error.setVisibility(View.GONE);
        // s, the trimmed SSID and the trimmed new password must each exceed 5 characters; a
        // 5-character SSID keeps the button disabled regardless of the others.
        if (s.length() > 5 && activity.wifi_device_et_ssid.getText().toString().trim().length() > 5 && activity.wifi_device_et_new_psw.getText().toString().trim().length() > 5) {
            activity.net_setting_btn.setEnabled(true);
        } else {
            activity.net_setting_btn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
