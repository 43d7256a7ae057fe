/*
 * Toggles one plan row's enable switch when tapped if there is a network connection, and otherwise
 * shows a please-check-network toast. It repaints the row, writes the new flag to the adapter's
 * list and cache, and sends the modify-plan command. It then records the time of the first enabled
 * plan in preferences.
 */
package app.ui.widget;

import android.util.Log;
import android.view.View;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

import app.preference.PreferenceUtil;

public class PlanSwitchClickListener implements View.OnClickListener {

    public final PlanAdapter adapter;
    public final PlanItemViewHolder holder;
    public final int position;

    public PlanSwitchClickListener(PlanAdapter adapter, int position, PlanItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Reads the entry fresh at the captured position, since the adapter's planTime field may
        // point at whichever row was bound last.
        adapter.setPlanTime((PlanTime) adapter.getPlanList().get(position));
        if (NativeCaller.NetConnctStatus()) {
            // The current flag picks the direction: an enabled plan is switched off and a disabled
            // one on.
            adapter.setChecked(adapter.getPlanTime().getEnable() == 1);
            if (adapter.isChecked()) {
                holder.switchButton.setImageResource(R.drawable.icon_black_no_press);
                holder.timeText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_text_shadow));
                holder.repeatText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_text_shadow));
                adapter.setChecked(false);
                adapter.setItemChecked(position, false);
                Log.i(PlanAdapter.TAG, "onClick: ActivityPlan   isChecked = true" + position);
            } else {
                holder.switchButton.setImageResource(R.drawable.icon_black_pressed);
                holder.timeText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_text_show));
                holder.repeatText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_text_show));
                adapter.setChecked(true);
                adapter.setItemChecked(position, true);
                Log.i(PlanAdapter.TAG, "onClick: ActivityPlan2   isChecked = false" + position);
            }
            // Runs after setChecked, because sendPlanCommand sends the checked field as the enable
            // value.
            adapter.sendPlanCommand(adapter.getPlanTime());
            // Walks ActivityPlan.planTimes in order: each disabled entry writes an empty
            // firstPlan, and the first enabled one writes its HH:mm and stops, so a day time of 75
            // stores 01:15. An empty list writes nothing.
            for (int index = 0; index < ActivityPlan.planTimes.size(); index++) {
                if (ActivityPlan.planTimes.get(index).getEnable() == 1) {
                    int day_time = ActivityPlan.planTimes.get(index).getDay_time();
                    int hour = day_time / 60;
                    final int min = day_time % 60;
                    String timeString = String.format("%02d:%02d", hour, min);
                    PreferenceUtil.putString(adapter.getContext(), "cleanRobot", "firstPlan", timeString);
                    break;
                } else {
                    PreferenceUtil.putString(adapter.getContext(), "cleanRobot", "firstPlan", "");
                }
            }
        } else
            ToastUtil.getInstance().show(adapter.getContext().getString(R.string.please_check_net));
    }
}
