package app.home.task;

import app.map.view.RobotPoseDetectListener;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Holds the second home activity so nested tasks can reach it; tells the user, on the UI thread,
 * that an edited wall was moved off the robot's position.
 */
public class RobotPoseDetectListenerImpl implements RobotPoseDetectListener {
    public final ActivityHomeNew2 activity;

    public RobotPoseDetectListenerImpl(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

    @Override
    public void onWallCoverPoint() {
        // A new runnable is posted on each call; nothing here merges repeated calls.
        activity.runOnUiThread(new WallCoverPointRunnable(this));
    }
}
