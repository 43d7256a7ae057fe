/*
 * No-network tip listener that only dismisses showTipsNetDialog, leaving that field and the
 * activity's NoWifiFlag as they were.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class NoWifiDismissClick implements View.OnClickListener {
    public final ActivityHomeNew activity;

    public NoWifiDismissClick(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTipsNetDialog.dismiss();
    }
}
