/*
 * Handles ZoomImageViewer's one-finger gestures: drags pan the image view's content, and a single
 * tap closes the viewer's popup when it is showing. The other callbacks return false or do
 * nothing.
 */
package app.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ImageGestureListener implements GestureDetector.OnGestureListener {
    public final ZoomImageViewer owner;

    public ImageGestureListener(ZoomImageViewer owner, PositionClickListener listener) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll distances are the finger's movement since the last event, truncated to whole
        // pixels for scrollBy.
        owner.imageView.scrollBy((int) distanceX, (int) distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns true whether or not a popup was dismissed.
        if (ZoomImageViewer.getPopup(owner) != null && ZoomImageViewer.getPopup(owner).isShowing())
            ZoomImageViewer.getPopup(owner).dismiss();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
