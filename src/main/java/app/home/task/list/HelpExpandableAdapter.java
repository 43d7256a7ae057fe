/*
 * Feeds an expandable list, with group titles from a list and each group's children from a map
 * keyed by group position. The group and child view methods inflate a row only when none is
 * recycled, keep its views in a holder stored as the view tag, and rebind the text on every call.
 * Every group index needs a List value in the map, and all entries must be CharSequence, because
 * the code casts them.
 */
package app.home.task.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.betterlife.R;

import java.util.List;
import java.util.Map;

public class HelpExpandableAdapter extends BaseExpandableListAdapter {

    public List groups;
    public Map children;
    public Context context;

    public HelpExpandableAdapter(Context context, List groups, Map children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The int is autoboxed, so map keys must be Integers equal to positions: key 0 holds the
        // first group's children. A missing key gives null, and size() then throws.
        List l = (List) children.get(groupPosition);
        return l.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List l = (List) children.get(groupPosition);
        return l.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in each group, so the first child of any group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View groupView = convertView;
        GroupViewHolder groupHolder;
        // A null convertView means no row can be recycled, so one is inflated and its holder is
        // attached with setTag.
        if (convertView == null) {
            groupHolder = new GroupViewHolder(this);
            groupView = LayoutInflater.from(context).inflate(R.layout.item_expand_group, null);
            groupHolder.groupName = (TextView) groupView.findViewById(R.id.tv_group_name);
            groupHolder.arrow = (ImageView) groupView.findViewById(R.id.iv_arrow);
            groupView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every call, because a recycled row may still show another group's
        // expanded state.
        if (isExpanded) {//ture is Expanded or false is not isExpanded
            groupHolder.arrow.setBackgroundResource(R.drawable.down_arrow);
        } else {
            groupHolder.arrow.setBackgroundResource(R.drawable.right_arrow);
        }

        // A group entry that is not a CharSequence throws ClassCastException here.
        groupHolder.groupName.setText((CharSequence) groups.get(groupPosition));

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View childView = convertView;
        ChildViewHolder childrenHolder;
        if (convertView == null) {
            childrenHolder = new ChildViewHolder(this);
            childView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null);
            childrenHolder.label = (TextView) childView.findViewById(R.id.tv_child_name);
            childView.setTag(childrenHolder);
        } else {
            childrenHolder = (ChildViewHolder) childView.getTag();
        }
        // This uses the same lookup as getChild: the group's list from the map, then the child's
        // index.
        childrenHolder.label.setText((CharSequence) ((List) children.get(groupPosition)).get(childPosition));

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks.
        return true;
    }
}
