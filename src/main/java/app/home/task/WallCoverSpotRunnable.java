/*
 * Shows a toast with the wall_cover_spot string, read through the activity held by the owning
 * SpotDetectListenerImpl.
 */
package app.home.task;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;

public class WallCoverSpotRunnable implements Runnable {
	public final SpotDetectListenerImpl owner;

	public WallCoverSpotRunnable(SpotDetectListenerImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ToastUtil.getInstance().show(owner.activity.getString(R.string.wall_cover_spot));
	}
}
