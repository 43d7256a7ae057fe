/*
 * Shows a toast with the wall_cover_point string, read through the activity held by the owning
 * RobotPoseDetectListenerImpl.
 */
package app.home.task;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;

public class WallCoverPointRunnable implements Runnable {
	public final RobotPoseDetectListenerImpl owner;

	public WallCoverPointRunnable(RobotPoseDetectListenerImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ToastUtil.getInstance().show(owner.activity.getString(R.string.wall_cover_point));
	}
}
