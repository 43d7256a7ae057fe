/*
 * Lists cleaning plans as rows, each with a time, a repeat/weekday label and an on/off switch,
 * backed by PlanTime entries loaded through setData. Binding a row colours it, picks the switch
 * icon from the entry's enable flag and attaches a PlanSwitchClickListener. That listener flips
 * the flag through setItemChecked, which also serialises the whole list to the cache, and then
 * calls sendPlanCommand. The shared checked and planTime fields carry state between these steps,
 * so they hold whichever row was bound or clicked last.
 */
package app.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends BaseAdapter {
    public static final String TAG = "i";
    /**
     * Enable value sent by sendPlanCommand; getView overwrites it for every bound row, and the
     * click listener sets it to the new switch state just before sending.
     */
    public boolean checked = true;
    public Context context;
    /**
     * Untyped list of PlanTime entries; setData refills this same object, so the reference
     * returned by getPlanList stays valid.
     */
    public ArrayList planList = new ArrayList();
    public PlanTime planTime;

    public PlanAdapter(Context context, int type) {
        this.context = context;
    }

    public PlanTime getPlanTime() {
        return this.planTime;
    }

    public void setPlanTime(PlanTime planTime) {
        this.planTime = planTime;
    }

    public ArrayList getPlanList() {
        return this.planList;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Context getContext() {
        return this.context;
    }

    public void setItemChecked(int position, boolean enable) {
        setEnableAndSave(position, enable);
    }

    /**
     * The enable argument comes from the checked field, not from time, so the caller sets checked
     * first. Repeat becomes true only when getRepeat is 1, and every value is sent as a string in
     * this order.
     */
    public void sendPlanCommand(PlanTime time) {
        boolean enable = this.checked;
        Log.i(TAG, "modifyPlan: ActivityPlan    " + enable);
        boolean repeat = time.getRepeat() == 1;
        List list = CommandSender.getInstance().newParams();
        list.add("" + AppCache.deviceId);
        list.add("" + time.getOrderid());
        list.add("" + enable);
        list.add("" + repeat);
        list.add("" + time.getDay_time());
        list.add("" + time.getWeekday());
        // 3018: modify plan command
        CommandSender.getInstance().sendCommand(this.context, 3018, list);
    }

    /**
     * Writes 1 or 0 into the row's PlanTime and then serialises the whole list under
     * "planTimeFile", keeping the cache in step with the switch; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    public final void setEnableAndSave(int position, boolean enable) {
        Log.i(TAG, "ActivityPlan;;saveDataToCache: position" + position + " isEnable   " + enable);
        ((PlanTime)this.planList.get(position)).setEnable(enable ? 1 : 0);
        CacheUtil.serialize(this.planList, this.context, "planTimeFile");
    }

    public int getCount() {
        return this.planList.size();
    }

    /**
     * Returns null, so row data is read from planList directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlanItemViewHolder holder;
        if (convertView == null) {
            // The holder is created only for a fresh row and stored as its tag; recycled rows get
            // it back from getTag.
            holder = new PlanItemViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item, null);
            holder.repeatText = (TextView)convertView.findViewById(R.id.list_item_tv_repeat);
            holder.switchButton = (ImageView)convertView.findViewById(R.id.list_switchButton);
            holder.timeText = (TextView)convertView.findViewById(R.id.list_item_tv_time);
            RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.plan_list_item);
            convertView.setTag(holder);
        } else {
            holder = (PlanItemViewHolder)convertView.getTag();
        }

        // Side effect: planTime and checked are replaced for every row drawn, so after a scroll
        // they describe the last row bound, not a selected one.
        this.planTime = (PlanTime)this.planList.get(position);
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("planTime = ");
        logBuilder.append(this.planTime.toString());
        Log.e(TAG, logBuilder.toString());
        if (this.planTime.getEnable() == 1) {
            this.checked = true;
            holder.switchButton.setImageResource(R.drawable.icon_black_pressed);
            holder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
            holder.repeatText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
        } else {
            this.checked = false;
            holder.switchButton.setImageResource(R.drawable.icon_black_no_press);
            holder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
            holder.repeatText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
        }

        // A new listener on each bind captures this position and holder, so a recycled row toggles
        // the plan it now shows.
        holder.switchButton.setOnClickListener(new PlanSwitchClickListener(this, position, holder));
        // The label starts as the plan string plus a comma; a repeating plan also gets the repeat
        // string and a space.
        String text = this.context.getString(R.string.clean_model_plan) + ",";
        StringBuilder builder;
        if (this.planTime.getRepeat() == 1) {
            builder = new StringBuilder();
            builder.append(this.context.getString(R.string.clean_model_plan));
            builder.append(",");
            builder.append(this.context.getString(R.string.repeat));
            builder.append(" ");
            text = builder.toString();
        }

        String label;
        // 127 sets all seven weekday bits, so a repeating plan on every day shows the daily string
        // instead of day names.
        if (this.planTime.getWeekday() == 127 && this.planTime.getRepeat() == 1) {
            label = this.context.getString(R.string.plan_daily);
        } else {
            // weekday is a bit mask; bit 0 is shown as week_7
            for(int day = 0; day < 7; ++day) {
                int mask = 1 << day;
                int weekday = this.planTime.getWeekday();
                label = text;
                // Shifting the masked bit back down yields 1 exactly when that day's bit is set;
                // weekday 5 (bits 0 and 2) appends week_7 then week_2, with no separator.
                if (1 == (mask & weekday) >> day) {
                    switch(day) {
                        case 0:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_7));
                            text = builder.toString();
                            label = text;
                            break;
                        case 1:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_1));
                            text = builder.toString();
                            label = text;
                            break;
                        case 2:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_2));
                            text = builder.toString();
                            label = text;
                            break;
                        case 3:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_3));
                            text = builder.toString();
                            label = text;
                            break;
                        case 4:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_4));
                            text = builder.toString();
                            label = text;
                            break;
                        case 5:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_5));
                            text = builder.toString();
                            label = text;
                            break;
                        case 6:
                            builder = new StringBuilder();
                            builder.append(text);
                            builder.append(this.context.getString(R.string.week_6));
                            text = builder.toString();
                            label = text;
                            break;
                        default:
                            label = text;
                    }
                }

                // label and text are equal at the end of each pass, so the string grows across
                // iterations and label holds the full result after the loop.
                text = label;
            }

            label = text;
        }

        holder.repeatText.setText(label);
        // Day time is split, as minutes, into hours and minutes; 510 gives 08:30.
        int dayTime = this.planTime.getDay_time();
        int hour = dayTime / 60;
        int minute = dayTime % 60;
        String timeString = String.format("%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)});
        holder.timeText.setText(timeString);
        return convertView;
    }

    /**
     * Copies into the existing list and only logs; it does not notify the view, so rows change
     * once notifyDataSetChanged is called elsewhere.
     */
    public void setData(ArrayList list) {
        this.planList.clear();
        this.planList.addAll(list);
        StringBuilder builder = new StringBuilder();
        builder.append("changeData mList = ");
        builder.append(this.planList);
        Log.d(TAG, builder.toString());
    }
}
