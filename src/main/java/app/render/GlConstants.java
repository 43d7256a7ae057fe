package app.render;

import com.irobotix.betterlife.R;

/**
 * Raw resource ids of the map shaders.
 */
public final class GlConstants {

    public static final int map_vertex = R.raw.map_vertex;

    public static final int map_fragment = R.raw.map_fragment;

    public static final int point_fragment = R.raw.point_fragment;

    /**
     * No instances; only the ids are read.
     */
    private GlConstants() {
    }
}
