package app.home.task;

import app.robot.util.ToastUtil;
import app.log.RobotLog;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Applies the area setting result: on success it restores the map mode from the work status, and
 * on failure it shows a toast.
 */
public class SetAreaResultRunnable implements Runnable {
	public final ActivityHomeNew2 activity;

	public SetAreaResultRunnable(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            RobotLog.logError(ActivityHomeNew2.TAG, "setAreaInfoResult -> mCurrentMode : " + activity.mCurrentMode + "  , mCurrentWorkStatus = " + activity.mCurrentWorkStatus);
            // The current mode is applied first; the final mode is applied again further down.
            activity.mDrawMapApi.setLayerFlag(activity.mCurrentMode, false);
            // Mode 9 is kept; any other mode goes back to the previous mode.
            if (activity.mCurrentMode != 9) {
                activity.mCurrentMode = activity.mPreviousMode;
            }
            // Pick the map mode and widgets that match the robot's current work status
            if (activity.mCurrentWorkStatus == 25 || activity.mCurrentWorkStatus == 27) {
                activity.mCurrentMode = 2;
                activity.showWallWidget();
                activity.mStatusText.setText(activity.getString(R.string.corners));
            } else if (activity.mCurrentWorkStatus == 14 || activity.mCurrentWorkStatus == 7 || activity.mCurrentWorkStatus == 9) {
                activity.mCurrentMode = 11;
                activity.showWallWidget();
                activity.mStatusText.setText(activity.getString(R.string.clean_navigation));
            } else if (activity.mCurrentWorkStatus == 35 || activity.mCurrentWorkStatus == 30 || activity.mCurrentWorkStatus == 31) {
                activity.mCurrentMode = 9;
                activity.mAreaEditMode = false;
                activity.showAreaWidget();
                activity.mStatusText.setText(activity.getString(R.string.area_clean));
            } else if (activity.mCurrentWorkStatus == 36 || activity.mCurrentWorkStatus == 37) {
                activity.mCurrentMode = 1;
                activity.showWallWidget();
                activity.mStatusText.setText(activity.getString(R.string.mopping));
            } else {
                activity.mCurrentMode = 8;
                activity.showAllWidget();
                activity.mStatusText.setText(activity.getString(R.string.clean_auto));
            }
            activity.mDrawMapApi.setLayerFlag(activity.mCurrentMode, false);
            // Cleaning starts again only when auto start was requested.
            if (activity.mIsAutoStart) {
                activity.startClean(activity);
            }
		} else {
			ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
		}
	}
}
