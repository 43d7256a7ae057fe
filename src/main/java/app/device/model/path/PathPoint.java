package app.device.model.path;

/**
 * One point of a cleaning path in map units; type 0 marks a point drawn as a pause.
 */
public class PathPoint {
    /**
     * Fields are public and unchecked, so any float or int value is stored exactly as a caller
     * writes it.
     */
    public float x;
    public float y;
    public int type;
}
