/*
 * Closes the history screen's delete dialog without deleting anything. A click only dismisses
 * dialogDele and leaves all history data as it was.
 */
package app.history.listener;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

/**
 * 取消删除
 */
public class CancelDeleteListener implements View.OnClickListener {
    public final ActivityHistory history;

    public CancelDeleteListener(ActivityHistory history) {
        this.history=history;
    }

    @Override
    public void onClick(View v) {
        history.dialogDele.dismiss();
    }
}
