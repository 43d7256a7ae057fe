/*
 * Caches a group row's title and arrow views for reuse across recycled rows.
 */
package app.home.task.list;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
    public TextView groupName;
    public ImageView arrow;

    public GroupViewHolder(HelpExpandableAdapter adapter) {}
}
