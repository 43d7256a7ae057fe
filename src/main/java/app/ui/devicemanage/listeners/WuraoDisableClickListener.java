/*
 * Click listener that dismisses the shared dialog, shows the unpressed icon and sets wuraoEnable
 * to 0. It changes only local state and sends no command itself.
 */
package app.ui.devicemanage.listeners;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class WuraoDisableClickListener implements View.OnClickListener {

    public final ActivityDeviceManage activity;

    public WuraoDisableClickListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();

        activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
        activity.wuraoEnable = 0;
    }
}
