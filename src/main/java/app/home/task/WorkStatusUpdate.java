/*
 * Applies one status report to the second home screen. It records the charge status and refreshes
 * the work mode only when that mode changes. It always refreshes the battery view and power mode,
 * enables the twice-clean option, and shows the clean time and area.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import app.log.RobotLog;

import java.text.DecimalFormat;

public class WorkStatusUpdate implements Runnable {

    public final ActivityHomeNew2 activity;
    public final int chargeStatus;
    public final int workMode;
    public final int batteryLevel;
    public final int powerMode;
    public final int enable;
    public final int cleanTime;
    public final double cleanArea;


    public WorkStatusUpdate(ActivityHomeNew2 activity, int chargeStatus, int workMode, int batteryLevel, int powerMode, int enable, int cleanTime, double cleanArea) {
        this.activity = activity;
        this.chargeStatus = chargeStatus;
        this.workMode = workMode;
        this.batteryLevel = batteryLevel;
        this.powerMode = powerMode;
        this.enable = enable;
        this.cleanTime = cleanTime;
        this.cleanArea = cleanArea;
    }

    @Override
    public void run() {
        activity.mChargeStatus = chargeStatus;
        RobotLog.logInfo(ActivityHomeNew2.TAG, "refreshStatus -> mCurrentWorkStatus : " + activity.mCurrentWorkStatus
                + ", workMode : " + workMode + ", mCurrentMode : " + activity.mCurrentMode);

        // Comparing against the stored status stops buttons and mode views from being reset on
        // every report. Only a new work mode disables the buttons and redraws the mode.
        if (activity.mCurrentWorkStatus != workMode) {
            activity.mCurrentWorkStatus = workMode;
            activity.setButtonStatus(false);
            activity.refreshWorkMode(workMode);
        }

        // The battery view gets the new workMode even when it matched before, so charge and level
        // changes still show.
        activity.updateBatteryView(chargeStatus, batteryLevel, workMode);
        activity.refreshPowerMode(powerMode);

        // The twice-clean entry is found through its index in mModeIndexMap. Any positive enable
        // turns it on, and zero or negative turns it off.
        activity.mCleanModeList.get(activity.mModeIndexMap.get(ActivityHomeNew2.CLEAN_MODE_TWICE)).setEnable(enable > 0);
        activity.mCleanTimeText.setText(String.format("%02d", cleanTime));
        DecimalFormat df = new DecimalFormat("#.0");
        // The area is scaled the same way as elsewhere. For example, 1234 gives 12.34, which
        // formats as "12.3", and values under 95 get a leading "0", so ".5" becomes "0.5".
        String s = df.format(cleanArea * 0.01);
        if (cleanArea < 95) {
            activity.mCleanAreaText.setText("0" + s);
        } else {
            activity.mCleanAreaText.setText(s);
        }
    }
}
