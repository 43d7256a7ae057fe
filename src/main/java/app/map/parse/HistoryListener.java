package app.map.parse;

/**
 * Listener type accepted by MapDataParser.setHistoryListener, which never stores or calls it.
 */
public interface HistoryListener {
}
