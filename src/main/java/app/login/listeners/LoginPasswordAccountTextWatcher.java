/*
 * When the field becomes empty, the watcher also restores the hint in Chinese or English.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.irobotix.betterlife.R;

import app.robot.util.AppConfig;

/**
 * Watcher for the password fragment's account field. Each edit clears the error tip and mirrors
 * the text into AppConfig.savedAccount.
 */
public class LoginPasswordAccountTextWatcher implements TextWatcher {
    public final LoginPasswordFragment fragment;

    public LoginPasswordAccountTextWatcher(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field gets its hint back in the language set by AppConfig.isChinese.
        if (s.toString().equals("")) {
            if (AppConfig.isChinese) {
                fragment.accountEdit.setHint(fragment.getString(R.string.hint_account));
            } else {
                fragment.accountEdit.setHint(fragment.getString(R.string.hint_account_en));
            }
        }
        LoginPasswordFragment.clearErrorTip(fragment);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so savedAccount always holds the latest full text, including the
        // empty string.
        AppConfig.savedAccount  = s.toString();
    }
}
