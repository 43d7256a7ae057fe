/*
 * On a long press, stores the row position in ActivityPlan.deletePosition and opens the delete
 * dialog; DeleteConfirmListener and DeletePlanTask later act on that stored position.
 */
package app.plan.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class PlanItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ActivityPlan plan;

    public PlanItemLongClickListener(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(ActivityPlan.TAG, "111 onItemLongClick position = " + position);
        plan.deletePosition = position;

        plan.showDeleteDialog();

        // Returning true consumes the long press, so the list does not also fire the normal item
        // click that opens the modify screen.
        return true;
    }
}
