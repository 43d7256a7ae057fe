/*
 * Clickable span for the login-by-code text; a tap opens ActivityPrivacyPolicy from the fragment's
 * host activity.
 */
package app.login.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;

public class LoginByCodePrivacyPolicySpan extends ClickableSpan {

	public final FragmentLoginByCode fragment;

	public LoginByCodePrivacyPolicySpan(FragmentLoginByCode fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(fragment.getActivity(),
				ActivityPrivacyPolicy.class);
		fragment.startActivity(intent);

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so ClickableSpan's default link colour is never applied, and the
		// underline is switched off.
		ds.setUnderlineText(false);
	}
}
