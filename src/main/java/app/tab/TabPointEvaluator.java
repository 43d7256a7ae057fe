/*
 * Animates a TabPoint by linear interpolation of x and y separately, returning a new TabPoint on
 * each call so neither endpoint is modified.
 */
package app.tab;

import android.animation.TypeEvaluator;

import com.flyco.tablayout.CommonTabLayout;

public class TabPointEvaluator implements TypeEvaluator {
    public final CommonTabLayout tabLayout;

    public TabPointEvaluator(CommonTabLayout layout) {
        this.tabLayout = layout;
    }

    public Object evaluate(float fraction, Object start, Object end) {
        // Values that are not TabPoints throw ClassCastException.
        TabPoint tabPoint_start = (TabPoint) start;
        TabPoint tabPoint_end = (TabPoint) end;
        float x_startPoint = tabPoint_start.pointX;
        float x_endPoint = tabPoint_end.pointX;
        float x_moveOffset = x_endPoint - x_startPoint;
        float x_movePoint = x_moveOffset * fraction;
        // start + (end - start) * fraction: from (10, 0) to (50, 20) at 0.25 gives (20, 5);
        // fractions outside 0..1 extrapolate.
        float resultX = x_startPoint + x_movePoint;

        float y_startPoint = tabPoint_start.pointY;
        float y_endPoint = tabPoint_end.pointY;
        float y_moveOffset = y_endPoint - y_startPoint;
        float y_movePoint = y_moveOffset * fraction;
        float resultY = y_startPoint + y_movePoint;

        TabPoint pointF = new TabPoint(this.tabLayout);
        pointF.pointX = resultX;
        pointF.pointY = resultY;
        return pointF;
    }
}
