/*
 * Applies an edit once the modify screen holds a response whose result is 0. It builds an enabled
 * PlanTime from that screen's fields and inserts it into the shared static plan list at
 * modifyPosition. It then re-sorts by time of day, saves the list under "planTimeFile", stores the
 * earliest enabled time in preferences and closes the modify screen.
 */
package app.plan.listener;

import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanModify;

import java.util.Collections;

import app.preference.PreferenceUtil;
import app.robot.util.CacheUtil;

public class ModifyPlanTask implements Runnable {

    public final ActivityPlanModify modifyActivity;

    public ModifyPlanTask(ActivityPlanModify modifyActivity) {
        this.modifyActivity = modifyActivity;
    }

    @Override
    public void run() {

        Response rsp = modifyActivity.rsp;
        if (rsp != null && rsp.getResult() == 0) {

            PlanTime pt = new PlanTime();

            pt.setDay_time(modifyActivity.minutes);
            pt.setEnable(1);
            pt.setOrderid(modifyActivity.orderid);
            pt.setRepeat(modifyActivity.repeat);
            pt.setWeekday(modifyActivity.getWeeks());

            // add(int, E) inserts the entry and shifts later ones along; modifyPosition must lie
            // in 0..size, or an IndexOutOfBoundsException is thrown.
            ActivityPlan.planTimes.add(modifyActivity.modifyPosition, pt);

            // The sort then reorders by day_time, so the insert position does not decide the final
            // order; the earliest plan comes first for the loop below.
            Collections.sort(ActivityPlan.planTimes, new PlanTimeComparator());

            CacheUtil.serialize(ActivityPlan.planTimes, modifyActivity, "planTimeFile");

            // Store the time of the first enabled plan as HH:mm
            for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
                if (ActivityPlan.planTimes.get(i).getEnable() == 1) {
                    int dayTime = ActivityPlan.planTimes.get(i).getDay_time();

                    PreferenceUtil.putString(modifyActivity, "cleanRobot", "firstPlan", String.format("%02d:%02d", dayTime / 60, dayTime % 60));

                    break;
                }
                // This runs only for disabled entries ahead of the first enabled one, so the value
                // ends empty if none is enabled.
                PreferenceUtil.putString(modifyActivity, "cleanRobot", "firstPlan", "");

            }

            modifyActivity.finish();
        }
    }
}
