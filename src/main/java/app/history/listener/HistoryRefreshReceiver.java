/*
 * Receives the broadcast that a history entry changed and only sets the history screen's isRefresh
 * flag. Reloading is left to whatever code later reads that flag.
 */
package app.history.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

/**
 * 监听广播数据通知刷新
 */
public class HistoryRefreshReceiver extends BroadcastReceiver {
    public final ActivityHistory history;

    public HistoryRefreshReceiver(ActivityHistory history) {
        this.history=history;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras().getLong("data");
        history.isRefresh= true;
    }
}
