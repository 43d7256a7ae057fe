/*
 * Runs on the home screen to push one status sample into its views: the clean time as two digits,
 * the battery icon or animation, and the cleaned area. The battery display has three branches.
 * Return-home work modes play the "back" gifs. Other modes show a static image when not charging
 * and a gif while charging. The area is scaled by 0.01 and printed with one decimal place.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.text.DecimalFormat;

public class BatteryCleanUpdate implements Runnable {

    public final ActivityHomeNew activity;
    public final int cleanTime;
    public final int workMode;
    public final int batteryLevel;
    public final int chargingState;
    public final double cleanArea;


    public BatteryCleanUpdate(ActivityHomeNew activity, int cleanTime, int workMode, int batteryLevel, int chargingState, double cleanArea) {
        this.activity = activity;
        this.cleanTime = cleanTime;
        this.workMode = workMode;
        this.batteryLevel = batteryLevel;
        this.chargingState = chargingState;
        this.cleanArea = cleanArea;
    }

    @Override
    public void run() {
        // %02d pads single digits, so a clean time of 5 shows as "05"; values of 100 or more print
        // in full.
        activity.home_tv_clean_time.setText(String.format("%02d", cleanTime));

        // This is true for every mode except the go-home modes, and except DUANDIAN_BACK while
        // activity.code is 2100. Those cases fall to the else branch and its return animations.
        if (workMode != activity.DEVICE_WORKMODE_GO_HOME && workMode != activity.DEVICE_WORKMODE_GLOABLE_GO_HOME && !(workMode == activity.DEVICE_WORKMODE_DUANDIAN_BACK && activity.code == 2100) && workMode!=activity.DEVICE_WORKMODE_NAGIVATE_GO_HOME) {
            // Zero means not charging. Any other value takes the charging branch below.
            if (chargingState == 0) {
                activity.home_gif_battery.setVisibility(View.GONE);
                activity.home_img_battery.setVisibility(View.VISIBLE);
                // Only levels 1 to 4 pick an image. Any other level still swaps visibility but
                // leaves whatever image was set before.
                switch (batteryLevel) {
                    case 1: {

                        activity.home_img_battery.setImageResource(R.drawable.power_low);
                    }
                    break;
                    case 2: {
                        activity.home_img_battery.setImageResource(R.drawable.power_mid);
                    }
                    break;
                    case 3: {
                        activity.home_img_battery.setImageResource(R.drawable.power_almost);
                    }
                    break;
                    case 4: {
                        activity.home_img_battery.setImageResource(R.drawable.power_full);
                    }
                    break;
                    default:
                        break;
                }
            } else {
                activity.home_gif_battery.setVisibility(View.VISIBLE);
                activity.home_img_battery.setVisibility(View.GONE);
                // Levels 3 and 4 share one case. Once activity.isChargeFinished is set, the gif is
                // hidden again and the static full icon replaces it.
                switch (batteryLevel) {
                    case 1: {
                        String gifName = "power_low.gif";
                        activity.startGifAnimation(gifName);
                    }
                    break;
                    case 2: {
                        String gifName = "power_mid.gif";
                        activity.startGifAnimation(gifName);
                    }
                    break;
                    case 3:
                    case 4: {
                        if(activity.isChargeFinished){
                            activity.home_gif_battery.setVisibility(View.GONE);
                            activity.home_img_battery.setVisibility(View.VISIBLE);
                            activity.home_img_battery.setImageResource(R.drawable.power_full);

                        }else {
                            String gifName = "power_almost.gif";
                            activity.startGifAnimation(gifName);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }

        } else {
            activity.home_gif_battery.setVisibility(View.VISIBLE);
            activity.home_img_battery.setVisibility(View.GONE);
            // Levels 3 and 4 share the "almost" return gif. Other levels start no gif, but the gif
            // view stays visible.
            switch (batteryLevel) {
                case 1: {
                    String gifName = "filler_back_low.gif";
                    activity.startGifAnimation(gifName);

                }
                break;
                case 2: {
                    String gifName = "fill_back_mid.gif";
                    activity.startGifAnimation(gifName);

                }
                break;
                case 3:
                case 4: {
                    String gifName = "fill_back_almost.gif";
                    activity.startGifAnimation(gifName);
                }
                break;
                default:
                    break;
            }
        }
        // A raw area of 10000 scales to 100.0. From that point both the area and time texts use
        // size 66, and nothing here sets the size back.
        if (cleanArea >= 10000) {
            activity.home_tv_clean_area.setTextSize(66f);
            activity.home_tv_clean_time.setTextSize(66f);
        }
        activity.home_tv_clean_area.setText("0.0");
        //单位换算后，保留一位小数
        double cleanAreaFormat = 0.01 * cleanArea;

        // "#.0" drops the integer digit when it is zero. For example, 50 scales to 0.5 and formats
        // as ".5", while 1234 gives "12.3".
        DecimalFormat df = new DecimalFormat("#.0");
        String s = df.format(cleanAreaFormat).toString();
        // Below 95 the scaled value is under one, so a "0" is prefixed: ".5" becomes "0.5".
        if (cleanArea < 95) {
            activity.home_tv_clean_area.setText("0" + s);
        } else {
            activity.home_tv_clean_area.setText(s);
        }
    }
}
