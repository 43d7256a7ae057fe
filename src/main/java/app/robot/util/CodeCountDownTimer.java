/*
 * Counts down on a verification-code button: while it runs, the button cannot be clicked and shows
 * the seconds left. When the time is up it shows the request text again, becomes clickable and
 * turns blue.
 */
package app.robot.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.irobotix.betterlife.R;

public class CodeCountDownTimer extends CountDownTimer {
    public TextView button;
    public Context context;

    public CodeCountDownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onFinish() {
        this.button.setText(R.string.get_code);
        this.button.setClickable(true);
        this.button.setBackgroundColor(this.context.getResources().getColor(R.color.color_text_blue));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.button.setClickable(false);
        // Integer division truncates, so 59400 ms left shows as 59s followed by the get_code_again
        // text.
        this.button.setText((millisUntilFinished / 1000) + "s" + this.context.getResources().getString(R.string.get_code_again));
        this.button.setBackgroundColor(this.context.getResources().getColor(R.color.color_text_shadow));
    }
}
