/*
 * Copies the index selected on the modify screen's minute wheel into
 * ActivityPlanModify.currentMinute unchanged and logs it under that screen's TAG; no range check
 * happens here.
 */
package app.plan.listener;

import app.wheel.loopview.OnItemSelectedListener;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanModify;

public class ModifyMinuteChangeListener implements OnItemSelectedListener {


    public final ActivityPlanModify modifyActivity;

    public ModifyMinuteChangeListener(ActivityPlanModify modifyActivity) {
        this.modifyActivity = modifyActivity;
    }

    @Override
    public void onItemSelected(int index) {
        Log.d(ActivityPlanModify.TAG, "setLoopView   Item " + index);
        modifyActivity.currentMinute = index;
    }
}
