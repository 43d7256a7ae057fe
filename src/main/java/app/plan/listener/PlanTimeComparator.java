/*
 * Orders PlanTime objects by day_time, ascending: comparing 480 with 540 gives -60, so 08:00 sorts
 * before 09:00.
 */
package app.plan.listener;

import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.Comparator;

public class PlanTimeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        PlanTime planTime0 = (PlanTime) o1;
        PlanTime planTime1 = (PlanTime) o2;
        return planTime0.getDay_time()-planTime1.getDay_time();
    }
}
