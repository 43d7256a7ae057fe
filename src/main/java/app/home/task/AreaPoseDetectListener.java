/*
 * Supplies a RobotPoseDetectListener whose wall-cover callback is ignored.
 */
package app.home.task;

import app.map.view.RobotPoseDetectListener;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Empty callback that does nothing.
 */
public class AreaPoseDetectListener implements RobotPoseDetectListener {

    /**
     * The activity argument is not stored.
     */
    public AreaPoseDetectListener(ActivityHomeNew activityHomeNew) {
    }

    @Override
    public void onWallCoverPoint() {
    }
}
