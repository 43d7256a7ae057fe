/*
 * Handles the confirm button of the delete dialog: it closes ActivityPlan's dialog and asks the
 * screen to remove the entry at deletePosition, which PlanItemLongClickListener set earlier.
 */
package app.plan.listener;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class DeleteConfirmListener implements View.OnClickListener{

    public final ActivityPlan plan;

    public DeleteConfirmListener(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onClick(View view) {
        plan.myDialog.dismiss();
        Log.d(ActivityPlan.TAG, "333 onItemLongClick delete planTime....position = " + plan.deletePosition);
        plan.removeItem();
    }
}
