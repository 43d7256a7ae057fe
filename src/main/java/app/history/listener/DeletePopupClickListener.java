/*
 * Handles clicks in the history delete popup. The popup is always dismissed first. Then the chosen
 * option computes a cutoff and opens the confirmation dialog through showDeleteDialog. "Month"
 * uses a cutoff thirty days back with mode 2, and "all" uses the current time with mode 3. Clicks
 * on any other view only close the popup.
 */
package app.history.listener;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

import java.util.Calendar;
import java.util.Date;

/**
 * 按照天数删除点击事件
 */
public class DeletePopupClickListener implements View.OnClickListener {
    public final ActivityHistory history;

    public DeletePopupClickListener(ActivityHistory history) {
        this.history=history;
    }

    @Override
    public void onClick(View v) {
        history.historyDeletePopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.history_delete_tv_month:
                // 删除一个月之前数据
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(new Date());
                rightNow.add(Calendar.DAY_OF_MONTH, -30);
                long startTime = rightNow.getTime().getTime();
                history.showDeleteDialog(0, startTime, 2);
                Log.e(ActivityHistory.TAG, "onClick:  history_delete_tv_month----------");
                // deleteFlag is set to the same value passed as the third argument above, so it
                // matches the dialog that was just requested.
                history.deleteFlag = 2;
                break;
            case R.id.history_delete_tv_all:
                // 删除所有
                long endTime = System.currentTimeMillis();
                Log.e(ActivityHistory.TAG, "onClick:  history_delete_tv_all----------");
                history.showDeleteDialog(0, endTime, 3);
                history.deleteFlag = 3;
                break;
        }
    }
}
