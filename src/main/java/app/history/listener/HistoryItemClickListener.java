/*
 * Opens the detail screen for one day of history. Each element of the list is itself a list of
 * HistoryMapInfo, and the clicked position indexes into it. That inner list is passed to
 * ActivityShare as the "listDay" extra.
 */
package app.history.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

import java.util.ArrayList;

/**
 * 跳转图表详情页
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final ActivityHistory history;
    public final ArrayList list;

    public HistoryItemClickListener(ActivityHistory history, ArrayList list) {
        this.history=history;
        this.list=list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(history, ActivityShare.class);
        // If the element at this position is not an ArrayList of HistoryMapInfo, the cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("listDay", (ArrayList<HistoryMapInfo>) list.get(position));
        history.startActivity(intent);
    }
}
