/*
 * List listener for the power-mode dialog. It closes the dialog when one exists and the activity
 * is not finishing, then sets the clean preference to the zero-based row plus one, so row 0
 * becomes 1.
 */
package app.home.task;

import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class PowerModeItemClick implements AdapterView.OnItemClickListener {
    public final ActivityHomeNew2 activity;

    public PowerModeItemClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!(this.activity.mPowerModeDialog == null || this.activity.isFinishing())) {
            this.activity.mPowerModeDialog.dismiss();
        }
        this.activity.setCleanPreference(position + 1);
    }
}
