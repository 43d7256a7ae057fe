package app.map.parse;

/**
 * Listener type accepted by MapDataParser.setHeadListener, which never stores or calls it.
 */
public interface HeadListener {
}
