/*
 * Dismisses a MorePopup on a release above the top of its preference_ll_advance view, and consumes
 * every touch.
 */
package app.ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.irobotix.betterlife.R;

public class MorePopupTouchListener implements View.OnTouchListener {
    public final MorePopup popup;

    public MorePopupTouchListener(MorePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = MorePopup.contentViewOf(this.popup).findViewById(R.id.preference_ll_advance).getTop();
        int y = (int) event.getY();
        // Example: with that top at 300, lifting at y = 120 closes the window and lifting at y =
        // 450 leaves it open.
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            this.popup.dismiss();
        }
        return true;
    }
}
