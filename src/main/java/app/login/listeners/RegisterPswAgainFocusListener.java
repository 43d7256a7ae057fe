/*
 * Shows the psw_length toast when the register screen's repeat-password field loses focus while
 * holding a non-empty trimmed value shorter than six characters.
 */
package app.login.listeners;

import android.text.TextUtils;
import android.view.View;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

public class RegisterPswAgainFocusListener implements
		View.OnFocusChangeListener {

	public final ActivityRegisterUser activity;

	public RegisterPswAgainFocusListener(ActivityRegisterUser activity) {
		this.activity = activity;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only losing focus is handled. After trimming, "abc" shows the toast, but a field of
		// spaces alone counts as empty and shows nothing.
		if (!hasFocus) {
			if (!TextUtils.isEmpty(activity.register_login_psw_edt_psw_again
					.getText().toString().trim())) {
				if (activity.register_login_psw_edt_psw_again.getText()
						.toString().trim().length() < 6) {
					ToastUtil.getInstance().show(activity.getString(R.string.psw_length));
				}
			}
		}
	}
}
