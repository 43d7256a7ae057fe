/*
 * Enables the find-password Next button only while the watched field holds six or more characters.
 * Every change also clears the activity's error tip.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.login.ActivityFindPswSendCode;

public class FindPswInputWatcher implements TextWatcher {

	public final ActivityFindPswSendCode activity;

	public FindPswInputWatcher(ActivityFindPswSendCode activity) {
		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is taken without trimming, so spaces count toward the six.
		if (s.toString().length() > 5) {
			activity.find_psw_btn_next.setEnabled(true);
		} else {
			activity.find_psw_btn_next.setEnabled(false);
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
