/*
 * Runs ActivityHistory.timeOutHandler on the history screen it was built with, for code that
 * schedules this task later.
 */
package app.history.listener;

import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

/**
 * 显示网络超时界面
 */
public class HistoryTimeOutTask implements Runnable {

    public final ActivityHistory history;

    public HistoryTimeOutTask(ActivityHistory history) {
        this.history=history;
    }

    @Override
    public void run() {
        history.timeOutHandler();
    }
}
