/*
 * Applies the reply held in activity.rsp to a parameter-setting request. Flag 1 means eco mode,
 * which is shown and saved under cleanRobot/ecoMode. Flag 2 means voice prompts, whose icon and
 * voiceMode are flipped and saved. A failed reply resets the flag and shows set_failed.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import app.robot.util.ToastUtil;
import app.preference.PreferenceUtil;

public class ParamSettingResultTask implements Runnable {

    public final ActivityHomeNew activity;


    public ParamSettingResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.rsp.getResult() == 0) {
            // A successful reply with a flag other than 1 or 2 leaves paramsSettingFlag unchanged.
            if (activity.paramsSettingFlag == 1) {
                //Eco模式
                activity.setEcoModeUi(activity.mEcoMode);
                activity.paramsSettingFlag = 0;
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "ecoMode", activity.mEcoMode);
            } else if (activity.paramsSettingFlag == 2) {//语音模式
                // voiceMode 1 becomes 0 with the disabled icon, and any other value becomes 1; the
                // new value is then stored.
                if (activity.voiceMode == 1) {
                    activity.moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_disable);
                    activity.voiceMode = 0;

                } else {
                    activity.moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_enable);
                    activity.voiceMode = 1;

                }
                activity.paramsSettingFlag = 0;
                PreferenceUtil.putInt(activity, "cleanRobot", "voiceMode", activity.voiceMode);

            }

        } else {
            activity.paramsSettingFlag = 0;
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
