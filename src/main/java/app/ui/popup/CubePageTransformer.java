/*
 * Scales and tilts ViewPager pages by their offset from the centre, shrinking them toward 85% and
 * rotating them about the Y axis by 20 degrees per page of offset.
 */
package app.ui.popup;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cube 缩放动画
 */
public class CubePageTransformer implements ViewPager.PageTransformer {

    public CubePageTransformer() {
        new Camera();
    }

    @Override
    public void transformPage(View view, float position) {
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;

        // Example: position -0.3 gives scale max(0.85, 0.7) = 0.85 and rotation 6; position 0.1
        // gives scale 0.9 and rotation -2.
        float scale = Math.max(0.85f, 1 - Math.abs(position));

        float rotation = Math.abs(position) * 20f;

        if (position < -1) {
            // 完全移出左侧的页面不处理
        } else if (position < 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(rotation);
        } else if (position >= 0 && position < 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotation);
        } else if (position >= 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotation);
        }
    }
}
