/*
 * Dismisses a HistoryDeletePopup when a finger lifts above the top edge of its history_delete_rl
 * view.
 */
package app.ui.popup;

import android.view.MotionEvent;
import android.view.View;

import com.irobotix.betterlife.R;

public class HistoryDeleteTouchListener implements View.OnTouchListener {
    public final HistoryDeletePopup popup;

    public HistoryDeleteTouchListener(HistoryDeletePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int height = HistoryDeletePopup.contentViewOf(this.popup).findViewById(R.id.history_delete_rl).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            this.popup.dismiss();
        }
        // Returning true consumes every touch, including those below that edge, so no event is
        // passed on.
        return true;
    }
}
