/*
 * Clears the register activity's error tip on every edit of the watched field, so an old error
 * goes away as soon as the user types. The register button is left alone.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterUserInputWatcher implements TextWatcher {

	public final ActivityRegisterUser activity;

	public RegisterUserInputWatcher(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
