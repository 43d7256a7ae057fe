/*
 * Finishes a data load on the share screen. It closes any progress dialog, then rebinds the
 * adapter with the current bitmaps and list. The rebind is skipped if any of the three is still
 * null.
 */
package app.history.listener;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

/**
 * 刷新adapter进行数据更新
 */
public class ShareDataRefreshTask implements Runnable {
    public final ActivityShare activity;

    public ShareDataRefreshTask(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (activity.mapBitmaps != null && activity.listInfo != null && activity.adapter != null) {
            Log.d(ActivityShare.TAG, "run: setData  setData ---------------------");
            activity.adapter.setData(activity.mapBitmaps, activity.listInfo);
            // Setting the adapter again makes the ViewPager rebuild its pages from the new data.
            activity.history_viewPager.setAdapter(activity.adapter);
        }
    }
}
