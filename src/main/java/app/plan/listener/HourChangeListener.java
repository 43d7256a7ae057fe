/*
 * Copies the index selected on the add screen's hour wheel into ActivityPlanAdd.currentHour
 * unchanged; no conversion or range check happens here.
 */
package app.plan.listener;

import app.wheel.loopview.OnItemSelectedListener;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanAdd;

public class HourChangeListener implements OnItemSelectedListener {

    public final ActivityPlanAdd addActivity;

    public HourChangeListener(ActivityPlanAdd addActivity) {
        this.addActivity = addActivity;
    }

    @Override
    public void onItemSelected(int index) {
        Log.d("debug", "Item " + index);
        addActivity.currentHour = index;
    }
}
