/*
 * Switches the eco indicator to match the reported mode: 1 is eco, 2 is normal and 3 is powerful.
 */
package app.home.task;

import android.text.TextUtils;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class EcoModeUpdate implements Runnable {

    public final ActivityHomeNew activity;
    public final int ecoMode;


    public EcoModeUpdate(ActivityHomeNew activity, int ecoMode) {
        this.activity = activity;
        this.ecoMode = ecoMode;
    }

    @Override
    public void run() {
        // Each branch first compares the label text, so the icon and label are only rewritten when
        // the shown mode differs. Any mode outside 1 to 3 leaves the views untouched.
        if (ecoMode == 1 && !TextUtils.equals(activity.home_tv_eco.getText().toString(), activity.getString(R.string.eco))) {

            activity.home_tv_eco.setText(activity.getString(R.string.eco));
            activity.home_iv_eco.setImageResource(R.mipmap.eco_enable);
        } else if (ecoMode == 2 && !TextUtils.equals(activity.home_tv_eco.getText().toString(), activity.getString(R.string.normal))) {

            activity.home_iv_eco.setImageResource(R.mipmap.normal_enable);
            activity.home_tv_eco.setText(R.string.normal);
        } else if (ecoMode == 3 && !TextUtils.equals(activity.home_tv_eco.getText().toString(), activity.getString(R.string.powerful))) {

            activity.home_iv_eco.setImageResource(R.mipmap.powerful);
            activity.home_tv_eco.setText(R.string.powerful);
        }
    }
}
