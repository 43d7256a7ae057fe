/*
 * Clears the error tip on each edit of the register screen's first password field. It enables the
 * register button once both this field and the repeat field hold six or more characters.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterPswInputWatcher implements TextWatcher {

	public final ActivityRegisterUser activity;

	public RegisterPswInputWatcher(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.removeErrorPswTip();
		// There is no else branch, so a shorter value leaves the button's current state unchanged.
		if (s.length() > 5) {
			if (activity.register_login_psw_edt_psw_again.getText().toString()
					.trim().length() > 5) {
				activity.register_psw_btn.setEnabled(true);
			}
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
