/*
 * Answers the map view's report that a wall covers a point with a toast; the string is read
 * through the activity, so the activity's resources and locale apply.
 */
package app.home.task;

import app.map.view.RobotPoseDetectListener;
import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Shows a toast about the wall covering a point.
 */
public class WallCoverPointCallback implements RobotPoseDetectListener {
    public final ActivityHomeNew activity;

    public WallCoverPointCallback(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onWallCoverPoint() {
        ToastUtil.getInstance().show(activity.getString(R.string.wall_cover_point));
    }
}
