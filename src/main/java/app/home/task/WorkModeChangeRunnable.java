/*
 * Reacts to a device work mode, fixed at construction, by checking it against the static current
 * model. In virtual wall mode, seven listed modes show the kickout dialog and mark the wall result
 * false on the map view. In area or navigation mode, auto, go-home or fix-point return the screen
 * to the idle view; other models or modes do nothing.
 */
package app.home.task;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Handler for work mode change callback.
 * If mCurrentModel == 4 (wall mode), shows kickout dialog for certain work modes.
 * If mCurrentModel is 5 or 3, returns to the idle view for certain work modes.
 */
public class WorkModeChangeRunnable implements Runnable {
    public final ActivityHomeNew activity;
    /**
     * Captured when the runnable is built, so each posted runnable keeps the mode it was created
     * for, even if later reports arrive first.
     */
    public final int workMode;

    public WorkModeChangeRunnable(ActivityHomeNew activity, int workMode) {
        this.activity = activity;
        this.workMode = workMode;
    }

    @Override
    public void run() {
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
            // Seven modes trigger here, idle included; for example, a go-home report in wall mode
            // shows the kickout dialog, while any value outside the list leaves the wall editor
            // untouched.
            if (workMode == activity.DEVICE_WORKMODE_IDLE || workMode == activity.DEVICE_WORKMODE_AUTO || workMode == activity.DEVICE_WORKMODE_MANUAL || workMode == activity.DEVICE_WORKMODE_GO_HOME || workMode == activity.DEVICE_WORKMODE_FIX_POINT || workMode == activity.DEVICE_WORKMODE_NAVIGATION || workMode == activity.DEVICE_WORKMODE_NAVIGATION_PAUSE) {
                Log.e(ActivityHomeNew.TAG, "run: setWallOtherCleanMode  workMode =  "+workMode);
                activity.showUserKickoutDialog(ActivityHomeNew.MODEL_VWALL_CLEAN);
                if(activity.mGlobalView != null) {
                    activity.mGlobalView.setVWallResult(false);
                }
            }
        } else if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN || ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            // Only three modes trigger here; for example, DEVICE_WORKMODE_IDLE in area mode
            // changes nothing, while DEVICE_WORKMODE_AUTO returns to the idle view.
            if (workMode == activity.DEVICE_WORKMODE_AUTO || workMode == activity.DEVICE_WORKMODE_GO_HOME || workMode == activity.DEVICE_WORKMODE_FIX_POINT) {
                activity.setGeneralCleanIdleView();
            }
        }
    }
}
