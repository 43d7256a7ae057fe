/*
 * Clickable span on the login-by-code text that starts ActivityProtocol from the fragment's host
 * activity when tapped.
 */
package app.login.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

public class ProtocolSpan extends ClickableSpan {

	public final FragmentLoginByCode fragment;

	public ProtocolSpan(FragmentLoginByCode fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(fragment.getActivity(),
				ActivityProtocol.class);
		fragment.startActivity(intent);

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is skipped, so the span keeps the surrounding text colour and shows no underline.
		ds.setUnderlineText(false);
	}
}
