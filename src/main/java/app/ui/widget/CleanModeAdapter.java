/*
 * Supplies an AdapterView with one row per ModeInfo in a caller-owned list, each row showing an
 * icon and a text label. getView reuses recycled rows through a CleanModeViewHolder kept in the
 * row's tag. It then picks the enabled or disabled icon from the entry's isEnable flag and sets
 * the label from the entry's string resource id.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.bean.ModeInfo;

import java.util.List;

public class CleanModeAdapter extends BaseAdapter {

    public Context context;
    /**
     * Untyped list whose elements must all be ModeInfo, because getView casts every entry it
     * binds; the caller's list is kept by reference, not copied.
     */
    public List modes;

    public CleanModeAdapter(Context context, List modes) {
        super();
        this.context = context;
        this.modes = modes;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CleanModeViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; the holder stored as
            // its tag lets later reuses skip the findViewById lookups.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_clean_mode, null);
            viewHolder = new CleanModeViewHolder(this);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.clean_mode_layout);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.clean_mode_image);
            viewHolder.text = (TextView) convertView.findViewById(R.id.clean_mode_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CleanModeViewHolder) convertView.getTag();
        }
        ModeInfo modeInfo = (ModeInfo) modes.get(position);
        // The enable flag chooses between the entry's two icon resources.
        if (modeInfo.isEnable()) {
            viewHolder.image.setImageResource(((ModeInfo) modes.get(position)).getEnableImageResId());
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            viewHolder.image.setImageResource(((ModeInfo) modes.get(position)).getDisableImageResId());
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        viewHolder.text.setText(((ModeInfo) modes.get(position)).getTextResId());
        return convertView;
    }
}
