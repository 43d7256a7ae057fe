package app.map.view;

/**
 * No methods here; the view casts it to its concrete type.
 */
public interface RobotPoseDetectListener {
}
