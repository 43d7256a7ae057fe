/*
 * Focus listener that shows a warning toast when the user leaves the new-password field holding a
 * value that is too short.
 */
package app.ui.devicemanage.listeners;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;

import app.robot.util.ToastUtil;

/**
 * 密码长度比过短
 */
public class PswLengthFocusListener implements View.OnFocusChangeListener {
    public final ActivityUserCenterPswSetting activity;

    public PswLengthFocusListener(ActivityUserCenterPswSetting setting) {
        this.activity = setting;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only on focus loss. An empty trimmed field is skipped, so only 1 to 5
        // characters, for example "abc", trigger the length toast.
        if (!hasFocus) {
            if (!TextUtils.isEmpty(activity.wifi_device_et_new_psw.getText().toString().trim())
                    && activity.wifi_device_et_new_psw.getText().toString().trim().length() < 6) {
                ToastUtil.getInstance().show(activity.getResources().getString(R.string.psw_length));
            }
        }
    }
}
