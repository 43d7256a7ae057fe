package app.plan.listener;

import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.Comparator;

/**
 * Orders plans by time of day in minutes, earliest first. Day times stay small, so the subtraction
 * cannot overflow.
 */
public class PlanTimeComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        PlanTime planTime0 = (PlanTime) arg0;
        PlanTime planTime1 = (PlanTime) arg1;
        return planTime0.getDay_time()-planTime1.getDay_time();
    }
}
