/*
 * Updates the find-password account field while the user types. When the field is emptied it
 * restores a hint picked by app language, it enables the next button once the text is longer than
 * five characters, and it clears any error tip on every change.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.robot.util.AppConfig;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;

/**
 * Holds the find-password activity and reaches straight into its public views; only onTextChanged
 * does any work.
 */
public class FindPsdAccountWatcher implements TextWatcher {

    public final ActivityFindPsd activity;

    public FindPsdAccountWatcher(ActivityFindPsd activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only when the field becomes empty, so the hint comes back after the user deletes
        // everything.
        if (s.toString().equals("")) {
            if (AppConfig.isChinese) {
                activity.login_find_psw_edt_account.setHint(activity.getString(R.string.find_account_psw));
            } else {
                activity.login_find_psw_edt_account.setHint(activity.getString(R.string.find_account_psw_en));
            }
        }

        // Example: "abcde" has 5 characters and leaves the button off, while "abcdef" has 6 and
        // turns it on.
        if (s.toString().length() > 5) {
            activity.find_psw_btn_next.setEnabled(true);
        } else {
            activity.find_psw_btn_next.setEnabled(false);
        }

        // Called on every change, so any earlier error message is removed as soon as the user
        // edits the account.
        activity.removeErrorPswTip();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty
    }

    @Override
    public void afterTextChanged(Editable s) {
        // empty
    }
}
