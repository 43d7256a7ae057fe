/*
 * Animates the map renderer from one offset and scale to another. MapView.relocateTo builds it,
 * and the Android animation framework then calls applyTransformation each frame to rewrite the
 * renderer fields and request a redraw.
 */
package app.map.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MapRelocateAnimation extends Animation {

    public final MapView mapView;
    public final float fromX;
    public final float toX;
    public final float fromY;
    public final float toY;
    public final float fromScale;
    public final float toScale;

    /**
     * Arguments come target first, then current, for each of x, y and scale.
     */
    public MapRelocateAnimation(MapView mapView, float targetX, float currentX, float targetY, float currentY, float targetScale, float currentScale) {
        this.mapView = mapView;
        this.fromX = currentX;
        this.toX = targetX;
        this.fromY = currentY;
        this.toY = targetY;
        this.fromScale = currentScale;
        this.toScale = targetScale;
    }

    /**
     * Each value is (from - to)(1 - t) + to, so t = 0 gives from and t = 1 gives to; from 0 to 10
     * at t = 0.5 gives 5.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Amount of map movement in each axis and zoom
        MapView.rendererOf(mapView).translateX = (fromX - toX) * (1 - interpolatedTime) + toX;
        MapView.rendererOf(mapView).translateY = (fromY - toY) * (1 - interpolatedTime) + toY;
        MapView.rendererOf(mapView).scale = (fromScale - toScale) * (1 - interpolatedTime) + toScale;
        MapView.rendererOf(mapView).updateMatrix();
        mapView.requestRender();
    }
}
