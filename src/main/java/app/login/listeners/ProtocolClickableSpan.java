/*
 * A clickable text span on the password page that opens the protocol screen from that fragment.
 */
package app.login.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

public class ProtocolClickableSpan extends ClickableSpan {
    public final LoginPasswordFragment fragment;

    public ProtocolClickableSpan(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(fragment.getActivity(), ActivityProtocol.class);
        fragment.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the link color is not applied and the underline is turned off;
        // the span keeps the text's own color.
        ds.setUnderlineText(false);
    }
}
