/*
 * Captures ZoomImageViewer's view and drawable sizes after the image view's first layout, then
 * builds and applies the initial image matrix from them.
 */
package app.ui.widget;

import android.view.ViewTreeObserver;

public class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ZoomImageViewer owner;

    public ImageLayoutListener(ZoomImageViewer owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so this runs only once; later layouts do not reset the matrix.
        owner.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ZoomImageViewer.setViewWidth(owner, owner.imageView.getWidth());
        ZoomImageViewer.setViewHeight(owner, owner.imageView.getHeight());
        ZoomImageViewer.setDrawable(owner, owner.imageView.getDrawable());
        // Without a drawable, the view size is still stored but no matrix is built.
        if (ZoomImageViewer.getDrawable(owner) == null) {
            return;
        }
        ZoomImageViewer.setDrawableWidth(owner, ZoomImageViewer.getDrawable(owner).getIntrinsicWidth());
        ZoomImageViewer.setDrawableHeight(owner, ZoomImageViewer.getDrawable(owner).getIntrinsicHeight());
        ZoomImageViewer.initImageMatrix(owner);
        ZoomImageViewer.applyImageMatrix(owner);
    }
}
