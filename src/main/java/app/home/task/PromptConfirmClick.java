/*
 * Runs when the user confirms a prompt dialog; mode, fixed at construction, says which prompt it
 * was. Each click first closes the dialogs. Mode 1 either ends a return to the charger or sends
 * command 3008. Modes 2 to 6 stop cleaning and fall back to the auto-clean model, and 5 and 6 also
 * rebuild the auto-clean screen. Mode 7 sends command 3044. Any other mode value only closes the
 * dialogs.
 */
package app.home.task;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.util.List;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

public class PromptConfirmClick implements View.OnClickListener {
    public final int mode;
    public final ActivityHomeNew activity;

    public PromptConfirmClick(ActivityHomeNew activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        List<String> msg;
        // myDialog is dismissed without a null check, so it must exist whenever this listener can
        // fire.
        this.activity.myDialog.dismiss();
        if (this.activity.promptDialog != null) {
            this.activity.promptDialog.dismiss();
            this.activity.promptDialog = null;
        }
        if (this.mode == 1) {
            this.activity.cancelGetMapTimer();
            // Seven go-home work statuses are listed here; any of them sends DeviceBackCharge with
            // false for the current device.
            if (this.activity.currentDeviceWorkStatus == this.activity.DEVICE_WORKMODE_GO_HOME || this.activity.currentDeviceWorkStatus == this.activity.DEVICE_WORKMODE_NAGIVATE_GO_HOME || this.activity.currentDeviceWorkStatus == this.activity.DEVICE_WORKMODE_FIX_POINT_GO_HOME
                    || this.activity.currentDeviceWorkStatus == this.activity.WORKMODE_SCREW_CLEAN_GO_HOME || this.activity.currentDeviceWorkStatus == this.activity.WORKMODE_CORNERS_CLEAN_GO_HOME || this.activity.currentDeviceWorkStatus == this.activity.WORKMODE_AREA_CLEAN_GO_HOME
                    || this.activity.currentDeviceWorkStatus == this.activity.WORKMODE_MOPPING_GO_HOME) {
                NativeCaller.DeviceBackCharge(AppCache.deviceId, false);
            } else if (this.activity.currentDeviceWorkStatus == this.activity.DEVICE_WORKMODE_GLOABLE_GO_HOME) {
                this.activity.stopClean();
            } else if (this.activity.code == 2100) {
                msg = CommandSender.getInstance().newParams();
                msg.add("false");
                CommandSender.getInstance().sendCommand(this.activity, 3008, msg);
            } else {
                Log.d(ActivityHomeNew.TAG, "back_filling_tv 222");
                msg = CommandSender.getInstance().newParams();
                msg.add("true");
                CommandSender.getInstance().sendCommand(this.activity, 3008, msg);
            }
        } else if (this.mode == 2) {
            this.activity.stopClean();
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        } else if (this.mode == 3) {
            this.activity.stopClean();
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        } else if (this.mode == 4) {
            this.activity.stopClean();
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        } else if (this.mode == 5) {
            // Mode 5 stops, cancels the map timer, sets auto clean and turns map editing off. It
            // then restores the auto layout: menu, mode and plan rows shown, back and wall-plan
            // rows hidden. Walls are cleared before the map data pull.
            this.activity.stopClean();
            this.activity.cancelGetMapTimer();
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
            }
            this.activity.doAreaShowOnly(true);
            this.activity.home_tv_clean_mode.setText(R.string.clean_auto);
            this.activity.home_ll_plan.setVisibility(View.VISIBLE);
            this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
            this.activity.home_ll_mode.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.VISIBLE);
            this.activity.home_iv_back.setVisibility(View.GONE);
            this.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            this.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            this.activity.home_tv_mode_area_choose.setText(this.activity.getString(R.string.area_clean));
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.clearWalls();
            }
            NativeCaller.PullCleanRealMapData(1);
        } else if (this.mode == 6) {
            // Mode 6 clears walls only when the view exists and holds at least one set wall, and
            // it does so before stopping. It also calls setCleanModel instead of turning editing
            // off.
            if (!(this.activity.mGlobalView == null || this.activity.mGlobalView.getSettingVWallNum() <= 0)) {
                this.activity.mGlobalView.clearWalls();
            }
            this.activity.stopClean();
            this.activity.cancelGetMapTimer();
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            this.activity.home_tv_clean_mode.setText(R.string.clean_auto);
            this.activity.home_ll_mode.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.VISIBLE);
            this.activity.home_iv_back.setVisibility(View.GONE);
            this.activity.home_ll_mode.setVisibility(View.VISIBLE);
            this.activity.doAreaShowOnly(true);
            this.activity.home_ll_plan.setVisibility(View.VISIBLE);
            this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
            this.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            this.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            this.activity.home_tv_mode_area_choose.setText(this.activity.getString(R.string.area_clean));
            NativeCaller.PullCleanRealMapData(1);
        } else if (this.mode == 7) {
            // Mode 7 sends 3044 with string params [2, 1] and changes no screen state.
            msg = CommandSender.getInstance().newParams();
            msg.add("2");
            msg.add("1");
            CommandSender.getInstance().sendCommand(this.activity, 3044, msg);
        }
    }
}
