/*
 * Drives the register button from the repeat-password field. Each change clears the error tip,
 * then enables the button only when both password fields hold six or more characters.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterPswAgainInputWatcher implements TextWatcher {

	public final ActivityRegisterUser activity;

	public RegisterPswAgainInputWatcher(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.removeErrorPswTip();
		if (s.length() > 5) {
			// The first field is trimmed here but this field is not, so trailing spaces in this
			// field count toward its six.
			if (activity.register_login_psw_edt_psw.getText().toString().trim()
					.length() > 5) {
				activity.register_psw_btn.setEnabled(true);
			} else {
				activity.register_psw_btn.setEnabled(false);
			}
		} else {
			activity.register_psw_btn.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
