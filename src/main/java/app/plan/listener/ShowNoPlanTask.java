/*
 * Switches ActivityPlan to its empty state. It hides plan_bg, plan_tv_wifi_fail, plan_btn_goon and
 * the list, and shows the no-plan text and image. INVISIBLE keeps each hidden view's layout space.
 * Because it changes views, it must run on the main thread.
 */
package app.plan.listener;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class ShowNoPlanTask implements Runnable {

    public final ActivityPlan plan;

    public ShowNoPlanTask(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {

        Log.d(ActivityPlan.TAG, "noPlan");


        plan.plan_bg.setVisibility(View.INVISIBLE);
        plan.plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        plan.plan_btn_goon.setVisibility(View.INVISIBLE);
        plan.plan_tv_no.setVisibility(View.VISIBLE);
        plan.plan_img_no.setVisibility(View.VISIBLE);
        plan.plan_list_view.setVisibility(View.INVISIBLE);
    }
}
