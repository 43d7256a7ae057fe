/*
 * Keeps the login-by-code fragment's account field in step with its text. Every change clears the
 * fragment's error tip, an emptied field gets its hint back, and the finished text is copied into
 * AppConfig.savedAccount.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.irobotix.betterlife.R;

import app.robot.util.AppConfig;

public class AccountTextWatcher implements TextWatcher {

	public final FragmentLoginByCode fragment;

	public AccountTextWatcher(FragmentLoginByCode fragment) {
		this.fragment = fragment;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String temp = s.toString();
		// A hint is set only when the field is empty; AppConfig.isChinese picks which of the two
		// string resources to use.
		if (temp.equals("")) {
			if (AppConfig.isChinese) {
				fragment.accountEdit.setHint(fragment.getString(R.string.hint_account));
			} else {
				fragment.accountEdit.setHint(fragment.getString(R.string.hint_account_en));
			}
		}
		FragmentLoginByCode.clearErrorTip(fragment);
	}

	@Override
	public void afterTextChanged(Editable s) {
		AppConfig.savedAccount = s.toString();

	}
}
