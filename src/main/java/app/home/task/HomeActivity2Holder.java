package app.home.task;

import app.map.view.RobotPoseDetectListener;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Holds the second home activity so nested tasks can reach it.
 */
public class HomeActivity2Holder implements RobotPoseDetectListener {
    public final ActivityHomeNew2 activity;

    public HomeActivity2Holder(ActivityHomeNew2 activity) {
		this.activity = activity;
	}
}
