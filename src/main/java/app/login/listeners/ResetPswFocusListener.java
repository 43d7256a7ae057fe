/*
 * When the reset screen's password field loses focus, shows the psw_length toast if its trimmed
 * text is one to five characters long. Focus gains, and empty or blank text, show nothing.
 */
package app.login.listeners;

import android.text.TextUtils;
import android.view.View;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityReset;

public class ResetPswFocusListener implements View.OnFocusChangeListener {

	public final ActivityReset activity;

	public ResetPswFocusListener(ActivityReset activity) {
		this.activity = activity;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (!TextUtils.isEmpty(activity.login_psw_edt_psw.getText()
					.toString().trim())) {
				// Six or more trimmed characters, such as "abcdef", pass with no toast.
				if (activity.login_psw_edt_psw.getText().toString().trim()
						.length() < 6) {
					ToastUtil
							.getInstance()
							.show(activity.getResources().getString(
									R.string.psw_length));
				}
			}
		}
	}
}
