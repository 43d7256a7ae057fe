package app.map;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * GL surface that both map views extend. screenResolution converts map units to view units:
 * a map length times screenResolution divided by the map resolution gives its length on screen.
 * The map views set it from the display density when they are created.
 */
public class BaseMapView extends GLSurfaceView {

    /**
     * Example: a map length of 1.0 at resolution 0.05 with the default 0.004 gives 1.0 * 0.004 /
     * 0.05 = 0.08 view units.
     */
    public static float screenResolution = 0.004f;

    public BaseMapView(Context context) {
        super(context);
    }
}
