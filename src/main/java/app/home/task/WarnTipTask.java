/*
 * Runnable that turns one warning report, given as a type and a fault code, into the home screen's
 * warning row and the related mode flags on ActivityHomeNew2. It stores the code, sets the charge
 * button from it and clears mode flags for most codes. It then either hides the row for code zero
 * or shows it and hands the code to a tip method chosen by type. Type 9 is handled apart: it
 * passes while the edit layout is open, and with code zero it only clears an area or wall edit
 * tip.
 */
package app.home.task;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import app.log.RobotLog;

public class WarnTipTask implements Runnable {

    public final ActivityHomeNew2 activity;
    public final int type;
    public final int faultCode;

    public WarnTipTask(ActivityHomeNew2 activity, int type, int faultCode) {
        this.activity = activity;
        this.type = type;
        this.faultCode = faultCode;
    }

    @Override
    public void run() {
        RobotLog.logInfo(ActivityHomeNew2.TAG, "handleWarn -> type : " + type +
                ", faultCode : " + faultCode +
                ", mPreviousType : " + activity.mPreviousType +
                ", mCurrentMode : " + activity.mCurrentMode);
        // Type 9 is let through so its tips still appear during editing; an ignored report leaves
        // the stored fault code and the charge button unchanged.
        if (activity.mEditLayout.getVisibility() == View.VISIBLE && type != 9) {
            // Ignore warnings while the edit layout is shown.
            return;
        }
        activity.mPreFaultCode = faultCode;
        // For example, 2105 gives setChargeButton(true) while 2108 gives false.
        if (activity.mPreFaultCode == 1 || activity.mPreFaultCode == 2103 || activity.mPreFaultCode == 2105 || activity.mPreFaultCode == 2101 ||
                activity.mPreFaultCode == 2106){
            activity.setChargeButton(true);
        } else {
            activity.setChargeButton(false);
        }
        if (type == 9 && faultCode == 0){
            if (TextUtils.equals(activity.mHomeWarnText.getText(), activity.getString(R.string.home_area_edit_tip))
                    || TextUtils.equals(activity.mHomeWarnText.getText(), activity.getString(R.string.home_wall_edit_tip))){
                // Clear a shown area/wall edit tip.
                activity.mHomeWarnText.setText("");
                activity.mHomeWarnLayout.setVisibility(View.GONE);
            }
            return;
        }
        // 2108 and 2110 leave the flags below untouched and skip the zero check, so they always go
        // on to show the row.
        if (faultCode == 2108 ||
                faultCode == 2110){
            // Keep the current modes for these status codes.
        } else {
            activity.mTwiceCleanMode = false;
            if (activity.mSelfCheckMode){
                activity.mSelfCheckMode = false;
                activity.refreshWorkMode(activity.mCurrentWorkStatus);
            }

            if (activity.mReLocalitionMode){
                activity.mReLocalitionMode = false;
                // If both modes were set, refreshWorkMode runs twice with the same status.
                activity.refreshWorkMode(activity.mCurrentWorkStatus);
            }

            if (faultCode == 0){
                activity.mHomeWarnText.setText("");
                activity.mHomeWarnLayout.setVisibility(View.GONE);
                return;
            }
        }
        activity.mHomeWarnLayout.setVisibility(View.VISIBLE);
        activity.mHomeWarnImage.setVisibility(View.VISIBLE);
        activity.mHomeWarnButton.setVisibility(View.GONE);
        switch (type) {
            case 0:
                activity.showErrorTip(faultCode);
                break;
            case 1:
                activity.showExceptionTip(faultCode);
                break;
            case 2:
                activity.showWarningTip(faultCode);
                break;
            case 3:
                activity.showStatusTip(faultCode);
                break;
            case 9:
                activity.showExtraTip(faultCode);
                break;
            default:
                break;
        }
    }
}
