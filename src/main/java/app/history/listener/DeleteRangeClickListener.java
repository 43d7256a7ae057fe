/*
 * Confirm action for deleting a fixed time range. The bounds are captured at construction, and a
 * click closes dialogDele before handing them to removeItem.
 */
package app.history.listener;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

/**
 * 删除按照时间段
 */
public class DeleteRangeClickListener implements View.OnClickListener {

    public final ActivityHistory history;
    public final long endTime;
    public final long startTime;

    /**
     * The constructor takes the start before the end, while the fields are declared end first.
     */
    public DeleteRangeClickListener(ActivityHistory history, long startTime, long endTime) {
        this.history=history;
        this.startTime=startTime;
        this.endTime=endTime;
    }

    @Override
    public void onClick(View v) {
        history.dialogDele.dismiss();
        history.removeItem(startTime, endTime);

    }
}
