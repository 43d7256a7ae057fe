/*
 * Copies the index selected on the modify screen's hour wheel into ActivityPlanModify.currentHour
 * unchanged and logs it under that screen's TAG; nothing else is checked.
 */
package app.plan.listener;

import app.wheel.loopview.OnItemSelectedListener;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanModify;

public class ModifyHourChangeListener implements OnItemSelectedListener {

    public final ActivityPlanModify modifyActivity;

    public ModifyHourChangeListener(ActivityPlanModify modifyActivity) {
        this.modifyActivity = modifyActivity;
    }

    @Override
    public void onItemSelected(int index) {
        Log.d(ActivityPlanModify.TAG, " setLoopView   Item " + index);
        modifyActivity.currentHour = index;
    }
}
