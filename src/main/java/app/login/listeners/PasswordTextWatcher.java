/*
 * Enables the password page's login button only while the password is long enough and the
 * agreement is accepted, and clears the error tip on every edit.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class PasswordTextWatcher implements TextWatcher {
    public final LoginPasswordFragment fragment;

    public PasswordTextWatcher(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LoginPasswordFragment.clearErrorTip(fragment);
        // Needs six or more characters: "abcde" (length 5) disables the button, while "abcdef"
        // enables it if FLAG_SURE is true.
        if (s.toString().length() > 5&& ActivityWelcome.FLAG_SURE) {
            LoginPasswordFragment.getLoginButton(fragment).setEnabled(true);
        } else {
            LoginPasswordFragment.getLoginButton(fragment).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
