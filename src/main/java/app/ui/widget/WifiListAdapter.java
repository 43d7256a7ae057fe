package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the robot hotspots found by the Wi-Fi scan, one SSID per row. The screen hands its own
 * list in as data and calls notifyDataSetChanged after a rescan.
 */
public class WifiListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The screen replaces this with its own list, so the rows change only after
     * notifyDataSetChanged.
     */
    public List<String> data = new ArrayList<>();

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's position, so it can change after a rescan.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled row is passed in.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position));
        return convertView;
    }
}
