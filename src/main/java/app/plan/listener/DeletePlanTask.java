/*
 * Applies a delete once the screen holds a response whose result is 0. It removes the entry at
 * deletePosition from the shared static plan list, saves the list and rebinds the adapter. If
 * entries remain, it stores the earliest enabled time; if none remain, it shows the empty view and
 * clears that time.
 */
package app.plan.listener;

import android.util.Log;

import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

import app.preference.PreferenceUtil;
import app.robot.util.CacheUtil;

public class DeletePlanTask implements Runnable {

    public final ActivityPlan plan;

    public DeletePlanTask(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {

        Response rsp = plan.rsp;
        if (rsp != null && rsp.getResult() == 0) {

            Log.d(ActivityPlan.TAG, "444 onItemLongClick  position = " + plan.deletePosition);

            // remove(int) drops an entry by index, so deletePosition must still point at the entry
            // that was long-pressed; an index outside 0..size-1 throws IndexOutOfBoundsException.
            ActivityPlan.planTimes.remove(plan.deletePosition);

            CacheUtil.serialize(ActivityPlan.planTimes, plan, "planTimeFile");

            plan.adapter.setData(ActivityPlan.planTimes);

            plan.adapter.notifyDataSetChanged();


            if (!ActivityPlan.planTimes.isEmpty()) {

                // Store the time of the first enabled plan as HH:mm
                for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
                    if (ActivityPlan.planTimes.get(i).getEnable() == 1) {
                        int dayTime = ActivityPlan.planTimes.get(i).getDay_time();

                        PreferenceUtil.putString(plan, "cleanRobot", "firstPlan", String.format("%02d:%02d", dayTime / 60, dayTime % 60));

                        break;
                    }
                    // This runs only for disabled entries before the first enabled one, so
                    // "firstPlan" stays empty if none is enabled.
                    PreferenceUtil.putString(plan, "cleanRobot", "firstPlan", "");

                }
            } else {
                plan.noPlan();
                PreferenceUtil.putString(plan, "cleanRobot", "firstPlan", "");
            }
        }
    }
}
