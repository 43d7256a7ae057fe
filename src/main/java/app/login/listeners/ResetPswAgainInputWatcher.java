/*
 * Drives the reset screen's fragment_psw_btn_login from the repeat-password field. The button is
 * enabled only while this field and login_psw_edt_psw both hold six or more characters, and each
 * change clears the error tip.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.login.ActivityReset;

public class ResetPswAgainInputWatcher implements TextWatcher {

	public final ActivityReset activity;

	public ResetPswAgainInputWatcher(ActivityReset activity) {
		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().length() > 5) {
			// Only the other field is trimmed; for example "12345 " in this field passes as six
			// characters.
			if (activity.login_psw_edt_psw.getText().toString().trim()
					.length() > 5) {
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
