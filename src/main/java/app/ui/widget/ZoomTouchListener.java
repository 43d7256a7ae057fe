/*
 * Feeds every touch on ZoomImageViewer's view to its scale detector and then its gesture detector,
 * and consumes the event so later moves keep arriving.
 */
package app.ui.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ZoomTouchListener implements View.OnTouchListener {
    public final ZoomImageViewer owner;

    public ZoomTouchListener(ZoomImageViewer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ZoomImageViewer.getScaleGestureDetector(owner).onTouchEvent(event);
        ZoomImageViewer.getGestureDetector(owner).onTouchEvent(event);
        Log.d(ZoomImageViewer.TAG, "onTouch: ");
        return true;
    }
}
