/*
 * Shows cleaning history as one row per group of HistoryMapInfo records. Each row sums its group's
 * area and clean-rate values and is dated by the first non-zero begin time. getView reuses rows
 * through a HistoryViewHolder stored in the row tag, and the caller fills the public records list
 * directly.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends BaseAdapter {

    private static String TAG = HistoryAdapter.class.getSimpleName();
    public LayoutInflater inflater;
    /**
     * Each inner list is one row, so getCount is the outer size.
     */
    public ArrayList<ArrayList<HistoryMapInfo>> records = new ArrayList<ArrayList<HistoryMapInfo>>();

    public HistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history, null);
            viewHolder = new HistoryViewHolder(this);
            viewHolder.date = (TextView) convertView.findViewById(R.id.history_clean_date);
            viewHolder.dateDesc = (TextView) convertView.findViewById(R.id.history_clean_date_des);
            viewHolder.area = (TextView) convertView.findViewById(R.id.history_clean_area);
            TextView area_des = (TextView) convertView.findViewById(R.id.history_clean_area_des);
            viewHolder.time = (TextView) convertView.findViewById(R.id.history_clean_time);
            TextView time_des = (TextView) convertView.findViewById(R.id.history_clean_time_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }
        int totalArea = 0;
        int totalTime = 0;
        long beginTime = 0;
        // Sums area and clean-rate over the group and keeps the first non-zero begin time; begin
        // times 0, 1600, 1700 give 1600.
        for (HistoryMapInfo info : records.get(position)) {
            totalTime += info.getCleanRate();
            totalArea += info.getTotalArea();
            if (beginTime == 0)
                beginTime = info.getBeginTime();
        }
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        // Begin time is treated as seconds and multiplied by 1000 for Date; an empty group leaves
        // it 0, so the row shows the epoch day in the device time zone.
        String date = f.format(new Date(beginTime * 1000));
        viewHolder.date.setText(date);
        viewHolder.dateDesc.setText(R.string.clean_model_date);
        double area = totalArea;
        // Area is scaled by 0.01 and printed with one decimal, but "#.0" drops the integer zero:
        // totalArea 50 gives ".5", which the branch below turns into "0.5m", while 250 gives
        // "2.5m".
        String areaString = new DecimalFormat("#.0").format(area * 0.01).toString();
        if (totalArea < 95)
            viewHolder.area.setText("0" + areaString + "m");
        else
            viewHolder.area.setText(areaString + "m");
        // The summed getCleanRate values are shown with a "min" suffix.
        viewHolder.time.setText(totalTime + "min");
        return convertView;
    }
}
