/*
 * Watches the register screen's code field. The register button is enabled once the field holds
 * five or more characters, and every change clears the error tip. Each pending edit is also logged
 * at error level.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterPswCodeWatcher implements TextWatcher {

	public final ActivityRegisterUser activity;

	public RegisterPswCodeWatcher(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.e(ActivityRegisterUser.TAG, "beforeTextChanged: register_psw_edt_code");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The test is >= 5, not > 5 as in the password watchers, so a five-character code already
		// enables the button.
		if (s.toString().length() >= 5) {

			activity.register_psw_btn.setEnabled(true);
		} else {
			activity.register_psw_btn.setEnabled(false);
		}
		activity.removeErrorPswTip();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
