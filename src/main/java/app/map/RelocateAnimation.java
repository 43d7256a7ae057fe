package app.map;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves and zooms the older home screen's map from its current offset and zoom to a target.
 */
public class RelocateAnimation extends Animation {

    public final MapView mapView;
    public final float fromX;
    public final float toX;
    public final float fromY;
    public final float toY;
    public final float fromZoom;
    public final float toZoom;

    /**
     * Each pair takes the target before the current value, the reverse of the field order.
     */
    public RelocateAnimation(MapView mapView, float targetX, float currentX, float targetY, float currentY, float targetZoom, float currentZoom) {
        this.mapView = mapView;
        this.fromX = currentX;
        this.toX = targetX;
        this.fromY = currentY;
        this.toY = targetY;
        this.fromZoom = currentZoom;
        this.toZoom = targetZoom;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend from the from-value at time 0 to the to-value at 1. For example, from 10 to
        // 20 at 0.25 gives 12.5.
        MapView.getRenderer(mapView).offsetX = (fromX - toX) * (1 - interpolatedTime) + toX;
        MapView.getRenderer(mapView).offsetY = (fromY - toY) * (1 - interpolatedTime) + toY;
        MapView.getRenderer(mapView).zoom = (fromZoom - toZoom) * (1 - interpolatedTime) + toZoom;
        // The matrix is rebuilt only after all three fields are set, then a frame is requested to
        // draw it.
        MapView.getRenderer(mapView).updateMatrix();
        mapView.requestRender();
    }
}
