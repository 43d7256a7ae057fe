/*
 * Handles the buttons of the history delete dialog. Cancel closes the dialog. Confirm scans the
 * three radio buttons in mCheckBoxList in order, and the first checked one picks the cutoff: three
 * days ago, thirty days ago, or now. That cutoff goes to removeItem together with a start of 0. If
 * no button is checked, confirm does nothing.
 */
package app.history.listener;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

import java.util.Calendar;
import java.util.Date;

/**
 * 删除操作监听类
 */
public class DeleteDialogClickListener implements View.OnClickListener {

    public final ActivityHistory history;

    public DeleteDialogClickListener(ActivityHistory history) {
        this.history=history;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_cancle:
                // The null check lets cancel be pressed safely even if the dialog field was never
                // assigned.
                if (history.mHistoryDeleteDialog != null) {
                    history.mHistoryDeleteDialog.dismiss();
                }
                break;
            case R.id.dialog_btn_confirm:
                // The list is assumed to hold at least three entries, and each must be a
                // RadioButton, or the cast fails.
                for (int i = 0; i < 3; i++) {
                    if (((RadioButton) history.mCheckBoxList.get(i)).isChecked()) {
                        if (i == 0) {
                            Calendar rightNow = Calendar.getInstance();
                            rightNow.setTime(new Date());
                            // Calendar.add moves back across month and year boundaries, so three
                            // days before the first of a month falls in the previous month.
                            rightNow.add(Calendar.DAY_OF_MONTH, -3);
                            long startTime = rightNow.getTime().getTime();
                            // Flag 2 marks a partial delete and 3 a full delete; the same values
                            // are used in the popup path. It is set before the request goes out,
                            // since the reply handler reads it.
                            history.deleteFlag = 2;
                            history.removeItem(0, startTime);
                            Log.e(ActivityHistory.TAG, "onClick:  history_delete_tv_    3 days ago    ----------");
                            // Returning right away means only the first checked option is used,
                            // even if several are checked.
                            return;
                        } else if (i == 1) {
                            Calendar rightNow = Calendar.getInstance();
                            rightNow.setTime(new Date());
                            rightNow.add(Calendar.DAY_OF_MONTH, -30);
                            long startTime = rightNow.getTime().getTime();
                            history.deleteFlag = 2;
                            history.removeItem(0, startTime);
                            Log.e(ActivityHistory.TAG, "onClick:  history_delete_tv_month----------");
                            return;
                        } else if (i == 2) {
                            // The current time is used as the upper bound, so every record up to
                            // now falls in range and the whole history is removed.
                            long endTime = System.currentTimeMillis();
                            Log.e(ActivityHistory.TAG, "onClick:  history_delete_tv_all----------");
                            history.deleteFlag = 3;
                            history.removeItem(0, endTime);
                            return;
                        }
                    }
                }

                break;
        }
    }
}
