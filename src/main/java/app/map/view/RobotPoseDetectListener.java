package app.map.view;

/**
 * Told when an edited wall had to be moved off the robot's position.
 */
public interface RobotPoseDetectListener {

    void onWallCoverPoint();
}
