/*
 * Caches a child row's label so recycled rows skip findViewById.
 */
package app.home.task.list;

import android.widget.TextView;

public class ChildViewHolder {
    public TextView label;

    public ChildViewHolder(HelpExpandableAdapter adapter) {}
}
