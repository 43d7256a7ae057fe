package app.map.view;

/**
 * Told when the user taps the delete marker of a wall or area that came from the robot.
 */
public interface VWallDeleteListener {

    void deleteVWallRect(int id);
}
