/*
 * Rebinds ActivityPlan's adapter to the shared static plan list and redraws the list; it is
 * skipped while the adapter is still null.
 */
package app.plan.listener;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class PlanAdapterUpdater  implements Runnable {

    public final ActivityPlan plan;

    public PlanAdapterUpdater(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        if (plan.adapter != null) {
            plan.adapter.setData(ActivityPlan.planTimes);
            plan.adapter.notifyDataSetChanged();
        }
    }
}
