/*
 * Empty marker type; MapView casts it to SpotDetectListenerImpl before use.
 */
package app.map.view;

public interface SpotDetectListener {
}
