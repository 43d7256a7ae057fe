/*
 * Drives pinch zoom for ZoomImageViewer by post-scaling its shared scale matrix around the pinch
 * focus, clamped between the viewer's min and max scales. After each step the drawn rectangle is
 * shifted so that an image larger than the view leaves no gap at an edge and a smaller one stays
 * centred. When the pinch ends, a scale below the initial one snaps back to it.
 */
package app.ui.widget;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

public class ImageScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final ZoomImageViewer owner;

    public ImageScaleListener(ZoomImageViewer owner, PositionClickListener listener) {
        this.owner = owner;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (owner.imageView.getDrawable() == null) {
            return true;
        }
        float scaleFactor = detector.getScaleFactor();
        float scale = ZoomImageViewer.getCurrentScale(owner);
        float scaleRatio = scale * scaleFactor;
        // Clamps the step: with current scale 2, max 3 and factor 2, the ratio is 4, so the factor
        // becomes 1.5 and the scale lands on 3. The minimum bound works the same way when
        // shrinking.
        if (scaleRatio >= ZoomImageViewer.getMaxScale(owner)
                && scaleFactor > 1.0f)
            scaleFactor = ZoomImageViewer.getMaxScale(owner) / scale;
        if (scaleRatio <= ZoomImageViewer.getMinScale(owner)
                && scaleFactor < 1.0f)
            scaleFactor = ZoomImageViewer.getMinScale(owner) / scale;
        ZoomImageViewer.getScaleMatrix(owner).postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        RectF rectF = ZoomImageViewer.getMatrixRect(owner, ZoomImageViewer.getScaleMatrix(owner));
        float dx = 0f, dy = 0f;
        if (rectF.height() >= ZoomImageViewer.getViewHeight(owner)) {
            if (rectF.top > 0f) {
                dy = -rectF.top;
            }
            if (rectF.bottom < ZoomImageViewer.getViewHeight(owner)) {
                dy = ZoomImageViewer.getViewHeight(owner) - rectF.bottom;
            }
        }
        if (rectF.width() >= ZoomImageViewer.getViewWidth(owner)) {
            if (rectF.left > 0f) {
                dx = -rectF.left;
            }
            if (rectF.right < ZoomImageViewer.getViewWidth(owner)) {
                dx = ZoomImageViewer.getViewWidth(owner) - rectF.right;
            }
        }
        // An image narrower than the view is centred: with view width 1000 and rect 100..500, dx =
        // 500 - 500 + 200 = 200, which moves its centre from 300 to 500.
        if (rectF.width() < ZoomImageViewer.getViewWidth(owner)) {
            dx = ZoomImageViewer.getViewWidth(owner) / 2 - rectF.right + rectF.width() / 2;
        }
        if (rectF.height() < ZoomImageViewer.getViewHeight(owner)) {
            dy = ZoomImageViewer.getViewHeight(owner) / 2 - rectF.bottom + rectF.height() / 2;
        }
        ZoomImageViewer.getScaleMatrix(owner).postTranslate(dx, dy);
        owner.imageView.setImageMatrix(ZoomImageViewer.getScaleMatrix(owner));
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float scale = ZoomImageViewer.getCurrentScale(owner);
        // Rescales about the view centre by initial/current; a scale of 0.5 below an initial 1
        // gets factor 2, and no re-centring translate follows.
        if (scale < ZoomImageViewer.getInitialScale(owner)) {
            ZoomImageViewer.getScaleMatrix(owner).postScale(
                    ZoomImageViewer.getInitialScale(owner) / scale,
                    ZoomImageViewer.getInitialScale(owner) / scale,
                    ZoomImageViewer.getViewWidth(owner) / 2,
                    ZoomImageViewer.getViewHeight(owner) / 2);
            owner.imageView.setImageMatrix(ZoomImageViewer.getScaleMatrix(owner));
        }
    }
}
