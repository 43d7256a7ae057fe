/*
 * The counterpart of ShowNoPlanTask: it hides plan_bg, plan_tv_wifi_fail, plan_btn_goon and the
 * no-plan text and image, and shows plan_list_view, so only one of the two states is visible.
 */
package app.plan.listener;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class ShowPlanListTask implements Runnable {

    public final ActivityPlan plan;

    public ShowPlanListTask(ActivityPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {

        plan.plan_bg.setVisibility(View.INVISIBLE);
        plan.plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        plan.plan_btn_goon.setVisibility(View.INVISIBLE);
        plan.plan_tv_no.setVisibility(View.INVISIBLE);
        plan.plan_img_no.setVisibility(View.INVISIBLE);
        plan.plan_list_view.setVisibility(View.VISIBLE);
    }
}
