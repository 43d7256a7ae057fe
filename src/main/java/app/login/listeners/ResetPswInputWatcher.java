/*
 * Drives fragment_psw_btn_login from the reset screen's first password field. The button is
 * enabled only when this field and reset_login_psw_edt_psw_again both reach six characters, and
 * each change then clears the error tip.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.login.ActivityReset;

public class ResetPswInputWatcher implements TextWatcher {

	public final ActivityReset activity;

	public ResetPswInputWatcher(ActivityReset activity) {
		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Unlike the register screen's first-field watcher, both else branches here disable the
		// button again when either field is short.
		if (s.toString().length() > 5) {
			if (activity.reset_login_psw_edt_psw_again.getText().toString()
					.trim().length() > 5) {
				activity.fragment_psw_btn_login.setEnabled(true);
			} else {
				activity.fragment_psw_btn_login.setEnabled(false);
			}
		} else {
			activity.fragment_psw_btn_login.setEnabled(false);
		}
		activity.removeErrorPswTip();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
