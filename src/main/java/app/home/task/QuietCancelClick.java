/*
 * Handles cancel on the quiet dialog. It closes the dialog and shows quiet mode as off by setting
 * the disabled icon and wuraoEnable to 0, without sending any command.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class QuietCancelClick implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public QuietCancelClick(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.myDialog.dismiss();
        this.activity.moreWindow.quietImage.setImageResource(R.mipmap.quiet_disable);
        this.activity.wuraoEnable = 0;
    }
}
