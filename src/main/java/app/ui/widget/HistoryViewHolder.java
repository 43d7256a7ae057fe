/*
 * Caches a history row's date, date caption, area and time text views.
 */
package app.ui.widget;

import android.widget.TextView;

public class HistoryViewHolder {
   public TextView area;
   public TextView date;
   public TextView dateDesc;
   public TextView time;

   public HistoryViewHolder(HistoryAdapter adapter) {}
}
