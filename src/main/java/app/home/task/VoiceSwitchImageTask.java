/*
 * Shows the voice switch icon matching mVoiceEnabled: 1 gives the enabled drawable, and 0 or any
 * other value gives the disabled one.
 */
package app.home.task;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * 更换语音开关
 */
public class VoiceSwitchImageTask implements Runnable {
    public final ActivityHomeNew2 activity;

    public VoiceSwitchImageTask(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mVoiceEnabled == 1) {
            activity.mVoiceImage.setImageResource(R.drawable.icon_switch_enable);
        } else {
            activity.mVoiceImage.setImageResource(R.drawable.icon_switch_disable);
        }
    }
}
