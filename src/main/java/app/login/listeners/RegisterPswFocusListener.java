/*
 * Shows the psw_length toast when the register screen's first password field loses focus with a
 * trimmed value of one to five characters. Focus gains, and empty, blank or longer values, show
 * nothing.
 */
package app.login.listeners;

import android.text.TextUtils;
import android.view.View;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterPswFocusListener implements View.OnFocusChangeListener {

	public final ActivityRegisterUser activity;

	public RegisterPswFocusListener(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Trimming first means a field of spaces alone counts as empty.
			if (!TextUtils.isEmpty(activity.register_login_psw_edt_psw
					.getText().toString().trim())) {
				if (activity.register_login_psw_edt_psw.getText().toString()
						.trim().length() < 6) {
					ToastUtil.getInstance().show(activity.getString(R.string.psw_length));
				}
			}
		}
	}
}
