/*
 * Enables the fragment's submit button from the code field. Each change first clears the error
 * tip. The button is then enabled only when the code has six or more characters and the static
 * ActivityWelcome.FLAG_SURE is true.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class CodeInputWatcher implements TextWatcher {

	public final FragmentLoginByCode fragment;

	public CodeInputWatcher(FragmentLoginByCode fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		FragmentLoginByCode.clearErrorTip(fragment);
		String code = s.toString();
		// The check is length() > 5, so at least six characters are needed; for example "12345"
		// keeps the button disabled.
		if (code.length() > 5) {
			if (ActivityWelcome.FLAG_SURE) {
				FragmentLoginByCode.getSubmitButton(fragment).setEnabled(true);
			} else {

		FragmentLoginByCode.getSubmitButton(fragment).setEnabled(false);
			}
		} else {
		FragmentLoginByCode.getSubmitButton(fragment).setEnabled(false);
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
