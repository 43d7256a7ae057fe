/*
 * Runs three steps on the history screen in a fixed order: hasHistory, then calTimeAndArea on the
 * given list, then addViewYue.
 */
package app.history.listener;

import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

import java.util.ArrayList;

/**
 * 统计清扫时间和面积并添加月份视图
 */

public class LoadHistoryTask implements Runnable {
    public final ActivityHistory history;
    public final ArrayList list;

    public LoadHistoryTask(ActivityHistory history, ArrayList list) {
        this.history=history;
        this.list=list;
    }

    @Override
    public void run() {
        history.hasHistory();
        history.calTimeAndArea(list);
        history.addViewYue();
    }
}
