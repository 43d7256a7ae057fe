/*
 * Closes a CleanPreferencePopup when a touch ends above its preference_ll_advance view, and
 * consumes every touch on the content view.
 */
package app.ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.irobotix.betterlife.R;

public class PreferencePopupTouchListener implements View.OnTouchListener {
    public final CleanPreferencePopup popup;

    public PreferencePopupTouchListener(CleanPreferencePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = CleanPreferencePopup.contentViewOf(this.popup).findViewById(R.id.preference_ll_advance).getTop();
        // getY is relative to the touched content view and is truncated to an int before the
        // comparison.
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            this.popup.dismiss();
        }
        return true;
    }
}
