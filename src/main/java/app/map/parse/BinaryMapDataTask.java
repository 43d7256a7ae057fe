package app.map.parse;

/**
 * Runnable that hands one command and its payload to the parser, reading the parser's map view at
 * run time rather than when the task is built.
 */
public class BinaryMapDataTask implements Runnable {
    public final MapDataParser parser;
    public final int cmd;
    public final byte[] payload;

    public BinaryMapDataTask(MapDataParser parser, int cmd, byte[] payload) {
        this.parser = parser;
        this.cmd = cmd;
        this.payload = payload;
    }

    @Override
    public void run() {
        MapDataParser parser = this.parser;
        // The parser's map view is read here, when the task runs, so a view set after the task was
        // built is the one passed.
        MapDataParser.dispatchCmd(parser, this.cmd, this.payload, MapDataParser.getMapView(parser));
    }
}
