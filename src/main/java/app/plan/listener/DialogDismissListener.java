/*
 * Closes ActivityPlan's dialog and does nothing else, unlike DeleteConfirmListener, which also
 * starts the removal.
 */
package app.plan.listener;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class DialogDismissListener implements View.OnClickListener{

    public final ActivityPlan plan;

    public DialogDismissListener(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        plan.myDialog.dismiss();
    }
}
