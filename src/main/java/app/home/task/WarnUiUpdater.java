/*
 * Runnable that redraws the home screen's warning bar and charge button for one status report,
 * given as a type and a fault code. It first resets the bar to the warn icon on the tip
 * background, then shows or hides the bar by whether the code is zero. Last, a nested switch on
 * type and then code picks the text, color, icon and charge-button state. It touches views of the
 * ActivityHomeNew passed in, so it is meant to run on that activity's main thread. Codes that no
 * case names keep whatever text the bar last showed.
 */
package app.home.task;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.util.StringHelper;

public class WarnUiUpdater implements Runnable {

    public final ActivityHomeNew activity;
    /**
     * Fault code matched by the inner switches; zero hides the bar.
     */
    public final int faultCode;
    /**
     * Selects the outer switch: 0, 1, 2 and 3 are handled, and any other value only gets the reset
     * and show/hide steps.
     */
    public final int type;

    public WarnUiUpdater(ActivityHomeNew activity, int faultCode, int type) {
        this.activity = activity;
        this.faultCode = faultCode;
        this.type = type;
    }

    @Override
    public void run() {
        // The icon and background are reset first so each case starts from the warn icon on the
        // tip color; cases that need the warn color or the check icon overwrite them below.
        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);

        // Zero hides the bar with INVISIBLE, which keeps its space in the layout, and restores the
        // charge button only when its alpha is not 1.0, as after the 0.35 dimming below.
        if (faultCode == 0){
            if (activity.home_rl_warn.getVisibility() == View.VISIBLE){
                activity.home_rl_warn.setVisibility(View.INVISIBLE);
            }
            if (activity.home_iv_charge.getAlpha() != 1.0f){
                activity.home_iv_charge.setAlpha(1.0f);
                // Putting the activity back as click listener undoes the null listener that the
                // dimmed states set, so the look and the clicks change together.
                activity.home_iv_charge.setOnClickListener(activity);
                activity.home_tv_charge.setAlpha(1.0f);
            }
        } else{
            // Any non-zero code shows the bar and sets up a scrolling single-line message.
            activity.home_rl_warn.setVisibility(View.VISIBLE);
            activity.home_tv_warn.setSingleLine(true);
            activity.home_tv_warn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            activity.home_tv_warn.setFocusable(true);
            // -1 makes the TextView repeat the marquee without end.
            activity.home_tv_warn.setMarqueeRepeatLimit(-1);
            activity.home_tv_warn.setFocusableInTouchMode(true);
            // A marquee only scrolls while the TextView is selected, so this line starts the
            // scrolling; the focusable flags above let the view hold focus as well.
            activity.home_tv_warn.setSelected(true);
        }

        // The switch still runs for code zero: type 0 with code 0 hides the reconnect button and
        // paints the hidden bar with the warn color, while type 3 with code 0 matches no case and
        // changes nothing more.
        switch (type){
            // Type 0 always gets the warn color, but its text is replaced only for codes 100 to
            // 200 inclusive.
            case 0:
                activity.btn_connect_again.setVisibility(View.GONE);
                StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                // For example, code 150 shows the fault_give_back text followed by " faultCode =
                // 150", while 99 or 201 leaves the previous text in place.
                if (faultCode>=100 && faultCode<=200){
                    activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_give_back).toString()+" faultCode = "+faultCode);
                }
                break;
            // Type 1 hides the reconnect button and maps each listed code to its own string; some
            // codes also switch to the warn color, and the rest keep the tip color set at the top.
            case 1:
                activity.btn_connect_again.setVisibility(View.GONE);
                switch (faultCode){
                    case 2003:
                        StringHelper.setTextRes(activity,R.string.fault_low_power_plan_dis, activity.home_tv_warn);
                        break;
                    case 502:
                        StringHelper.setTextRes(activity,R.string.fault_low_start_battery, activity.home_tv_warn);
                        // Codes 502 and 518 also reset the activity's currentAutoCleanStatus to
                        // zero.
                        activity.currentAutoCleanStatus = 0;
                        break;
                    case 510:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_bumper_struct, activity.home_tv_warn);
                        break;
                    case 509:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_cliff_ir_struct, activity.home_tv_warn);
                        break;
                    case 513:
                    // 513 and 514 share one message.
                    case 514:
                        StringHelper.setTextRes(activity,R.string.fault_escape_failed, activity.home_tv_warn);
                        break;
                    case 512:
                        StringHelper.setTextRes(activity,R.string.fault_put_machine_dock, activity.home_tv_warn);
                        break;
                    case 511:
                        StringHelper.setTextRes(activity,R.string.fault_go_dock_failed, activity.home_tv_warn);
                        break;
                    case 503:
                        StringHelper.setTextRes(activity,R.string.fault_dustbox_not_exist, activity.home_tv_warn);
                        break;
                    case 508:
                        StringHelper.setTextRes(activity,R.string.fault_slope_start_failed, activity.home_tv_warn);
                        break;
                    case 501:
                        StringHelper.setTextRes(activity,R.string.fault_wheel_up, activity.home_tv_warn);
                        break;
                    case 507:
                        StringHelper.setTextRes(activity,R.string.fault_relocalization_failed, activity.home_tv_warn);
                        break;
                    case 505:
                        StringHelper.setTextRes(activity,R.string.fault_start_dock_failed, activity.home_tv_warn);
                        break;
                    case 517:
                        StringHelper.setTextRes(activity,R.string.fault_system_upgrade, activity.home_tv_warn);
                        break;
                    case 516:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_battery_tempature, activity.home_tv_warn);
                        break;
                    case 500:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_lidar_time_out, activity.home_tv_warn);
                        break;
                    case 506:
                        StringHelper.setTextRes(activity,R.string.fault_followe_ir_exception, activity.home_tv_warn);
                        break;
                    case 520:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_side_brush_stall, activity.home_tv_warn);
                        break;
                    case 519:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_roll_brush_stall, activity.home_tv_warn);
                        break;
                    case 515:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_dock_clip_exception, activity.home_tv_warn);
                        break;
                    case 504:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        StringHelper.setTextRes(activity,R.string.fault_geomagetism_struct, activity.home_tv_warn);
                        break;
                    case 518:
                        StringHelper.setTextRes(activity,R.string.fault_wait_charge_finish, activity.home_tv_warn);
                        activity.currentAutoCleanStatus = 0;
                        break;
                    case 521:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getString(R.string.fault_water_box_not_exist));
                        break;
                    case 522:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getString(R.string.fault_mopping_not_exist));
                        break;
                    case 523:
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_warn, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getString(R.string.fault_handppen_dust_box_full));
                        break;
                    // Type-1 codes not listed change neither the text nor the color beyond the
                    // reset at the top, so the bar shows the old text on the tip color.
                    default:
                }
                break;
            // Type 2 names only code 2003, which gets the same string as type 1 code 2003, and it
            // leaves the reconnect button alone.
            case 2:
                switch (faultCode){
                    case 2003:
                        StringHelper.setTextRes(activity,R.string.fault_low_power_plan_dis, activity.home_tv_warn);
                        break;
                    default:
                }
                break;
            // Every listed type-3 code uses the check icon and tip color, and most also set the
            // charge button: alpha 0.35 with a null listener dims it and ignores taps, while alpha
            // 1.0 with the activity as listener enables it again.
            case 3:
                switch (faultCode){
                    case 2102:
                        // Only 2101 shows the reconnect button, so the other listed codes hide it
                        // in case an earlier 2101 left it visible.
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.cleanok_go_home));
                        // 2102 and 2104 enable the charge button the same way the zero-code path
                        // does, but without first checking its alpha.
                        activity.home_iv_charge.setAlpha(1.0f);
                        activity.home_iv_charge.setOnClickListener(activity);
                        activity.home_tv_charge.setAlpha(1.0f);
                        break;
                    case 2100:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        StringHelper.setTextRes(activity,R.string.fault_broken_go_home, activity.home_tv_warn);
                        // 2100 calls setButtonDisable with true and relabels the charge text to
                        // pl_charge_cancel; 2101 calls it with false and restores the charge
                        // label.
                        activity.setButtonDisable(true);
                        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
                        // Dimming goes with a null listener, so taps on the charge icon are
                        // ignored while this status shows.
                        activity.home_iv_charge.setAlpha(0.35f);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35f);
                        break;
                    case 2101:
                        // The label goes back to the charge string here, undoing the
                        // pl_charge_cancel label that 2100 sets.
                        activity.home_tv_charge.setText(R.string.charge);
                        // The reconnect button is reused here with the cancel_task text.
                        activity.btn_connect_again.setText(activity.getResources().getText(R.string.cancel_task).toString());
                        activity.btn_connect_again.setVisibility(View.VISIBLE);
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        StringHelper.setTextRes(activity,R.string.duandian_back, activity.home_tv_warn);
                        activity.home_iv_charge.setAlpha(0.35f);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35f);
                        activity.setButtonDisable(false);
                        // This reads the static mode on ActivityHomeNew, which NavigationModeTask
                        // also writes, not a field of this activity instance; workStatus becomes
                        // -1 only in MODEL_BRODER_CLEAN.
                        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_BRODER_CLEAN){
                            activity.workStatus = -1;
                        }
                        break;
                    case 2103:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.fault_robot_chaging));
                        activity.home_iv_charge.setAlpha(0.35f);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35f);
                        // 2103 and 2105 are the only codes here that write isChargeFinished: false
                        // for 2103 and true for 2105.
                        activity.isChargeFinished = false;
                        break;
                    case 2104:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        // 2104 shows the charge string as the message and enables the charge
                        // button.
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.charge));
                        activity.home_iv_charge.setAlpha(1.0f);
                        activity.home_iv_charge.setOnClickListener(activity);
                        activity.home_tv_charge.setAlpha(1.0f);
                        break;
                    case 2105:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.fault_robot_chaging_finish));
                        activity.home_iv_charge.setAlpha(0.35f);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35f);
                        activity.isChargeFinished = true;
                        break;
                    case 2106:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        StringHelper.setTextRes(activity,R.string.fault_broken_charging_wait, activity.home_tv_warn);
                        activity.home_iv_charge.setAlpha(0.35f);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35f);
                        break;
                    case 2107:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        // 2107 and 2108 set only the message, icon and color, and leave the charge
                        // button as it was.
                        StringHelper.setTextRes(activity,R.string.fault_global_appoint_clean, activity.home_tv_warn);
                        break;
                    case 2108:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE){
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        StringHelper.setBackgroundColorRes(activity,R.color.robot_tip, activity.home_rl_warn);
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        StringHelper.setTextRes(activity,R.string.fault_robot_relocalition_ing, activity.home_tv_warn);
                        break;
                    // Other type-3 codes, such as 2110, change nothing beyond the common reset.
                    default:
                }

                break;
            // Types outside 0 to 3 end here, with only the reset and show/hide steps applied.
            default:
        }
    }
}
