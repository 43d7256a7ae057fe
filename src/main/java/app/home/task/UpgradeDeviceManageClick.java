/*
 * Upgrade-prompt listener that closes the activity's dialog and the clean-mode dialog, then opens
 * the device-manage screen with the extra update set to true and the forceUpgrade int fixed at
 * construction.
 */
package app.home.task;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

public class UpgradeDeviceManageClick implements View.OnClickListener {
    public final int forceUpgrade;
    public final ActivityHomeNew2 activity;

    public UpgradeDeviceManageClick(ActivityHomeNew2 activity, int forceUpgrade) {
        this.activity = activity;
        this.forceUpgrade = forceUpgrade;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.hideCleanModeDialog();
        // Both dialogs are closed before the new screen starts, so none stays open over the home
        // activity behind it.
        Intent intent = new Intent(this.activity, ActivityDeviceManage.class);
        intent.putExtra("update", true);
        intent.putExtra("forceUpgrade", this.forceUpgrade);
        this.activity.startActivity(intent);
    }
}
