/*
 * Handles the robot's reply to an area setting on ActivityHomeNew2. On result 0 it clears the map
 * layer flag for the current mode and picks a new clean mode and widget set from the work status.
 * It then clears that mode's layer flag too and starts cleaning when auto-start is set. On any
 * other result it shows a set-failed toast.
 */
package app.home.task;

import app.robot.util.ToastUtil;
import app.log.RobotLog;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class SetAreaResultRunnable implements Runnable {
	public final ActivityHomeNew2 activity;

	public SetAreaResultRunnable(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        // Zero is the success result; any other value goes to the toast branch.
        if (activity.rsp.getResult() == 0) {
            RobotLog.logError(ActivityHomeNew2.TAG, "setAreaInfoResult -> mCurrentMode : " + activity.mCurrentMode + "  , mCurrentWorkStatus = " + activity.mCurrentWorkStatus);
            activity.mDrawMapApi.setLayerFlag(activity.mCurrentMode, false);
            // Area mode is kept as it is here, while other modes first fall back to the previous
            // mode.
            if (activity.mCurrentMode != ActivityHomeNew2.CLEAN_MODE_AREA) {
                activity.mCurrentMode = activity.mPreviousMode;
            }
            // Pick the map mode and widgets that match the robot's current work status
            if (activity.mCurrentWorkStatus == activity.WORK_MODE_CORNERS_CLEAN || activity.mCurrentWorkStatus == activity.WORK_MODE_CORNERS_PAUSE) {
                activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_EDGE;
                activity.showWallWidget();
                activity.mStatusText.setText(activity.getString(R.string.corners));
            } else if (activity.mCurrentWorkStatus == activity.WORK_MODE_NAVIGATION_IDLE || activity.mCurrentWorkStatus == activity.WORK_MODE_NAVIGATION || activity.mCurrentWorkStatus == activity.WORK_MODE_NAVIGATION_PAUSE) {
                activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_SPOT;
                activity.showWallWidget();
                activity.mStatusText.setText(activity.getString(R.string.clean_navigation));
            } else if (activity.mCurrentWorkStatus == activity.WORK_MODE_AREA_IDLE || activity.mCurrentWorkStatus == activity.WORK_MODE_AREA_CLEAN || activity.mCurrentWorkStatus == activity.WORK_MODE_AREA_PAUSE) {
                // Area statuses also switch off area edit mode before the area widget is shown.
                activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_AREA;
                activity.mAreaEditMode = false;
                activity.showAreaWidget();
                activity.mStatusText.setText(activity.getString(R.string.area_clean));
            } else if (activity.mCurrentWorkStatus == activity.WORK_MODE_MOPPING_CLEAN || activity.mCurrentWorkStatus == activity.WORK_MODE_MOPPING_PAUSE) {
                activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_SCRUBBING;
                activity.showWallWidget();
                activity.mStatusText.setText(activity.getString(R.string.mopping));
            } else {
                // Any status not matched above, including unknown values, falls back to auto mode
                // with all widgets shown.
                activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_AUTO;
                activity.showAllWidget();
                activity.mStatusText.setText(activity.getString(R.string.clean_auto));
            }
            // Clears the flag for the newly chosen mode; the earlier call cleared it for the mode
            // in effect before the reply.
            activity.mDrawMapApi.setLayerFlag(activity.mCurrentMode, false);
            // Auto-start runs last, after the mode and widgets are settled.
            if (activity.mIsAutoStart) {
                activity.startClean(activity);
            }
		} else {
			ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
		}
	}
}
