/*
 * Clickable span in the login agreement text that opens the privacy policy screen from the owning
 * fragment.
 */
package app.login.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;

public class PrivacyPolicySpan extends ClickableSpan {

    public final LoginPasswordFragment fragment;

    public PrivacyPolicySpan(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ActivityPrivacyPolicy.class);
        fragment.startActivity(intent);
    }

    /**
     * Does not call super, so the default link color and underline are not applied and the text
     * keeps the color set by the other spans.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
