/*
 * Switches the history screen to its empty state. The no-history image and text become visible,
 * and the scroll list, summary rows, delete icon, buttons and separator lines are hidden.
 * INVISIBLE is used instead of GONE, so hidden views keep their layout space. Because it touches
 * views, it must run on the UI thread.
 */
package app.history.listener;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

/**
 * 设置没有历史清扫任务
 */
public class NoHistoryTask implements Runnable {

    public final ActivityHistory history;

    public NoHistoryTask(ActivityHistory history) {
        this.history=history;
    }


    @Override
    public void run() {
        Log.d(ActivityHistory.TAG, "noHistory");
        history.history_img_no.setVisibility(View.VISIBLE);
        history.history_tv_no.setVisibility(View.VISIBLE);
        history.plan_btn_goon.setVisibility(View.INVISIBLE);
        history.plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        history.findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
        history.history_line_yiny.setVisibility(View.INVISIBLE);
        history.history_rl_des.setVisibility(View.INVISIBLE);
        history.history_img_delete.setVisibility(View.INVISIBLE);
        history.history_line_2.setVisibility(View.INVISIBLE);
        history.history_ll_dev.setVisibility(View.INVISIBLE);
    }
}
