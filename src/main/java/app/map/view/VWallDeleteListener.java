package app.map.view;

/**
 * Holds no methods; the view only stores or clears it.
 */
public interface VWallDeleteListener {
}
