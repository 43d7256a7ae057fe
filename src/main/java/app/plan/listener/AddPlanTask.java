/*
 * Turns a finished add request into a new plan entry. It acts only when the add screen holds a
 * response whose result is 0. It builds an enabled PlanTime from that screen's fields and adds it
 * to the static ActivityPlan.planTimes list, which the plan list screen shares. It then sorts the
 * list by time of day, saves it under "planTimeFile", stores the earliest enabled time in
 * preferences and closes the add screen.
 */
package app.plan.listener;

import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanAdd;

import java.util.Collections;

import app.preference.PreferenceUtil;
import app.robot.util.CacheUtil;

public class AddPlanTask implements Runnable {

    public final ActivityPlanAdd addActivity;

    public AddPlanTask(ActivityPlanAdd addActivity) {
        this.addActivity = addActivity;
    }

    @Override
    public void run() {

        Response rsp = addActivity.rsp;
        if (rsp != null && rsp.getResult() == 0) {

            PlanTime pt = new PlanTime();

            pt.setDay_time(addActivity.minutes);
            pt.setEnable(1);
            pt.setOrderid(addActivity.orderid);
            pt.setRepeat(addActivity.repeat);
            pt.setWeekday(addActivity.getWeeks());

            ActivityPlan.planTimes.add(pt);

            // Sorting by day_time puts the earliest plan first, so the first enabled entry the
            // loop below finds is the earliest enabled one.
            Collections.sort(ActivityPlan.planTimes, new PlanTimeComparator());

            CacheUtil.serialize(ActivityPlan.planTimes, addActivity, "planTimeFile");


            // Store the time of the first enabled plan as HH:mm
            for (int i = 0; i < ActivityPlan.planTimes.size(); i++) {
                if (ActivityPlan.planTimes.get(i).getEnable() == 1) {
                    int dayTime = ActivityPlan.planTimes.get(i).getDay_time();

                    // The minutes are split into hours and minutes, for example dayTime 545
                    // becomes "09:05".
                    PreferenceUtil.putString(addActivity, "cleanRobot", "firstPlan", String.format("%02d:%02d", dayTime / 60, dayTime % 60));

                    break;
                }
                // This runs only for disabled entries ahead of the first enabled one, so
                // "firstPlan" ends empty when no entry is enabled.
                PreferenceUtil.putString(addActivity, "cleanRobot", "firstPlan", "");

            }

            addActivity.finish();
        }
    }
}
