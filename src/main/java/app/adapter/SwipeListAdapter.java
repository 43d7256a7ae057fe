/*
 * Supplies ten swipeable rows whatever the data: each new row inflates a content layout and a menu
 * layout, wraps both in a SwipeItem and tags it with a ViewHolder, while a recycled row is
 * returned unchanged.
 */
package app.adapter;

import app.resource.LayoutIds;
import app.swipe.SwipeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class SwipeListAdapter extends BaseAdapter {

    public Context context = null;

    public SwipeListAdapter(Context c) {
        this.context = c;
    }

    public int getCount() {
        return 10;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // Ids are the positions themselves, 0 through 9.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View swipeItemView;

        if(convertView == null) {
            holder = new ViewHolder(this);

            //createView
            View content_view = LayoutInflater.from(context).inflate(LayoutIds.test01,null);
            View menu_view = LayoutInflater.from(context).inflate(LayoutIds.test2,null);
            // Null interpolators make SwipeItem create default scrollers for both opening and
            // closing.
            swipeItemView = new SwipeItem(content_view,menu_view,null,null);
            swipeItemView.setTag(holder);
        } else {
            swipeItemView = convertView;
            holder = (ViewHolder)convertView.getTag();
        }

        return swipeItemView;
    }
}
