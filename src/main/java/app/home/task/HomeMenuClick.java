/*
 * Single click listener shared by the home screen's more-menu rows and clean-preference popup
 * rows, which branches on the clicked view's id. Branches send numbered commands through
 * CommandSender, update activity fields such as paramsSettingFlag, mEcoMode and the static
 * mCurrentModel, and close the popup that holds the row. Each of the three cleaning-mode rows
 * closes the more window, clears virtual walls when the map view has any, sets mCurrentModel and
 * calls startClean. Any other id reaches the default branch and does nothing.
 */
package app.home.task;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;

import java.util.List;

import app.robot.core.command.CommandSender;
import app.util.StringHelper;
import app.preference.PreferenceUtil;
import app.robot.util.ToastUtil;

public class HomeMenuClick implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public HomeMenuClick(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_img_voice_btn:
                this.activity.setVoiceStatus();
                // paramsSettingFlag takes a per-row value: 2 here, 4 for the twice row and 1 for
                // the three preference rows.
                this.activity.paramsSettingFlag = 2;
                return;
            case R.id.home_rl_more_loc:
                // Command 3040 is sent with a null argument list.
                CommandSender.getInstance().sendCommand(this.activity, 3040, null);
                return;
            case R.id.home_rl_more_quiet:
                this.activity.setQuietHours();
                return;
            case R.id.home_rl_more_update:
                // The stored newVersion int is read from the cleanRobot preferences, with a
                // default of 0. Only a stored 1 posts the upgrade message to mhandler; any other
                // value shows the latest-version toast.
                if (PreferenceUtil.getInt(this.activity, "cleanRobot", "newVersion", 0) == 1) {
                    this.activity.mhandler.sendEmptyMessage(ActivityHomeNew.MSG_DEVICE_UPGRADE_);
                    return;
                } else {
                    ToastUtil.getInstance().show(this.activity.getString(R.string.the_latest_version));
                    return;
                }
            case R.id.home_rl_more_manual:
                // The more window is closed and cleaning is stopped before the manual-control
                // screen is started.
                this.activity.moreWindow.dismiss();
                this.activity.stopClean();
                this.activity.startActivity(new Intent(this.activity, ActivityDeviceManualControl.class));
                return;
            case R.id.home_rl_more_twice:
                // The argument list starts as ["2"]. When twiceEnable is 0, no command is sent and
                // prompt dialog 7 is shown instead; otherwise "0" is appended and 3044 goes out
                // with ["2", "0"].
                List<String> message = StringHelper.newListWith("2");
                this.activity.paramsSettingFlag = 4;
                if (this.activity.twiceEnable == 0) {
                    this.activity.showPromptDialog(7);
                } else {
                    message.add("0");
                    CommandSender.getInstance().sendCommand(this.activity, 3044, message);
                }
                // The log runs after either branch and prints the flag, which is always 4 here,
                // next to the unchanged twiceEnable.
                Log.e(ActivityHomeNew.TAG,
                        StringHelper.newBuilder("onClick  : DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  ")
                        .append(this.activity.paramsSettingFlag).append("  ,twiceEnable  ").append(this.activity.twiceEnable)
                        .toString());
                return;
            case R.id.home_rl_pop_powerful:
                // The three preference rows send levels 3, 2 and 1 (powerful, normal, eco). Each
                // stores position = level − 1 and mEcoMode = 3 − level; for example, powerful
                // gives position 2 and eco mode 0, and eco gives position 0 and eco mode 2.
                this.activity.setCleanPreference(1, 3);
                this.activity.mCleanPerferencePosition = 2;
                this.activity.mEcoMode = 0;
                this.activity.paramsSettingFlag = 1;
                this.activity.cleanPreferencePopupWindow.dismiss();
                return;
            case R.id.home_rl_pop_normal:
                this.activity.setCleanPreference(1, 2);
                this.activity.mCleanPerferencePosition = 1;
                this.activity.mEcoMode = 1;
                this.activity.paramsSettingFlag = 1;
                this.activity.cleanPreferencePopupWindow.dismiss();
                return;
            case R.id.home_rl_pop_eco:
                this.activity.setCleanPreference(1, 1);
                this.activity.mCleanPerferencePosition = 0;
                this.activity.mEcoMode = 2;
                this.activity.paramsSettingFlag = 1;
                this.activity.cleanPreferencePopupWindow.dismiss();
                return;
            case R.id.home_rl_more_mopping:
                this.activity.moreWindow.dismiss();
                // Walls are cleared only when the map view exists and reports a positive virtual
                // wall count; a null view skips this step, and cleaning still starts.
                if (!(this.activity.mGlobalView == null || this.activity.mGlobalView.getSettingVWallNum() <= 0)) {
                    this.activity.mGlobalView.clearWalls();
                }
                // mCurrentModel is a static field, so the mode is stored on the class rather than
                // on this instance; it is set before startClean is called.
                ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
                this.activity.startClean();
                Log.e(ActivityHomeNew.TAG, "onClick:  moreWindow   DEVICE_MOP_FLOOR_CLEAN ");
                return;
            case R.id.home_rl_more_puntual:
                this.activity.moreWindow.dismiss();
                if (!(this.activity.mGlobalView == null || this.activity.mGlobalView.getSettingVWallNum() <= 0)) {
                    this.activity.mGlobalView.clearWalls();
                }
                ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
                this.activity.startClean();
                Log.e(ActivityHomeNew.TAG, "onClick:  moreWindow   DEVICE_POINT_CLEAN ");
                return;
            case R.id.home_rl_more_corners:
                this.activity.moreWindow.dismiss();
                // Here the model is set before the wall check, the reverse of the other two modes;
                // startClean still runs after both.
                ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
                if (!(this.activity.mGlobalView == null || this.activity.mGlobalView.getSettingVWallNum() <= 0)) {
                    this.activity.mGlobalView.clearWalls();
                }
                this.activity.startClean();
                Log.e(ActivityHomeNew.TAG, "onClick:  moreWindow   DEVICE_BRODER_CLEAN ");
                return;
            default:
                return;
        }
    }
}
