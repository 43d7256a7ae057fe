package app.map.parse;

/**
 * Set through MapDataParser.setHistoryListener; asked for the global map again when a block holds
 * sections of a map the parser has no head for. option is the section mask to request.
 */
public interface HistoryListener {
    void onMapListener(int option);
}
