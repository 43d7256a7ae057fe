package app.map;

/**
 * Told by the map view how a global map frame was parsed.
 */
public interface MapDataParseListener {

    /**
     * The frame's header and grid did not agree, so nothing was drawn.
     */
    void onMapParseFailed();

    /**
     * A grid was parsed; hasCells is false for a map of size zero.
     */
    void onMapParsed(boolean hasCells);

    /**
     * The parsed grid is in the renderer and drawing is enabled.
     */
    void onMapReady();
}
