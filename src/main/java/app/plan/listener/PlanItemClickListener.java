/*
 * Opens ActivityPlanModify when a plan row is tapped. It passes the tapped row's position as the
 * "modifyPosition" extra; nothing else about the entry is sent.
 */
package app.plan.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanModify;

public class PlanItemClickListener implements AdapterView.OnItemClickListener {

    public final ActivityPlan plan;

    public PlanItemClickListener(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent i = new Intent(plan, ActivityPlanModify.class);
        i.putExtra("modifyPosition", position);
        plan.startActivity(i);
    }
}
