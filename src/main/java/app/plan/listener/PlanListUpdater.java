package app.plan.listener;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class PlanListUpdater implements Runnable {

    public final ActivityPlan plan;

    public PlanListUpdater(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        // Skipped while the adapter is unset; otherwise the list is rebound to the shared static
        // plan list, and the screen ends on the empty view or the list, as the list holds.
        if (plan.adapter != null) {
            plan.adapter.setData(ActivityPlan.planTimes);
            plan.adapter.notifyDataSetChanged();
            if (ActivityPlan.planTimes.isEmpty()) {
                new ShowNoPlanTask(plan).run();
            } else {
                new ShowPlanListTask(plan).run();
            }
        }
    }
}
