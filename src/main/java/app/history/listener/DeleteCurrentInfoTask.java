/*
 * Deletes the history entry on the share screen's current page. It removes the entry from the
 * cache saved under "historyMap", broadcasts its task id, and drops it from the in-memory bitmaps
 * and list. Then it rebinds the pager, or closes the screen if nothing is left. It reads and
 * writes ActivityShare's shared fields, so currentInfo and currentPosition must already point at
 * the page being deleted. Any exception is logged, and the remaining steps are skipped.
 */
package app.history.listener;

import android.content.Intent;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

import app.robot.util.CacheUtil;
import app.log.RobotLog;

import java.util.ArrayList;

/**
 * 删除当前页数据
 */
public class DeleteCurrentInfoTask implements Runnable {

    public final ActivityShare activity;

    public DeleteCurrentInfoTask(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            // 删除数据
            if (activity.cache==null){
                // The cache is read from storage only if it isn't already loaded, so later deletes
                // reuse the same list.
                activity.cache= (ArrayList<HistoryMapInfo>) CacheUtil.deserialize(activity, "historyMap");
            }
            if (activity.cache!=null){
                for (HistoryMapInfo info:activity.cache){
                    if (activity.currentInfo.getTaskId()==info.getTaskId()){
                        // The break right after remove is required: letting the for-each go on
                        // after changing the list would throw ConcurrentModificationException.
                        activity.cache.remove(info);
                        CacheUtil.serialize(activity.cache,activity,"historyMap");
                        break;
                    }
                }
            }
            Intent intent = new Intent("robotclean.broadcast.action");
            intent.putExtra("data", (activity.currentInfo.getTaskId()));
            activity.sendBroadcast(intent);
            activity.mapBitmaps.remove(activity.currentInfo.getTaskId());
            activity.listInfo.remove(activity.currentInfo);
            // Finishing here also keeps the index lookups below from running on an empty list.
            if (activity.listInfo.isEmpty()) {
                activity.finish();
                return;
            }
            activity.adapter.setData(activity.mapBitmaps, activity.listInfo);
            activity.history_viewPager.setAdapter(activity.adapter);
            // The pager stays on the same index, which now holds the next entry. If the removed
            // entry was last, step back one. For example, with three pages on index 2, the size
            // drops to 2, so index 1 is shown.
            if (activity.currentPosition==activity.listInfo.size()){
                activity.history_viewPager.setCurrentItem(activity.currentPosition-1);
                activity.changeShareUi((HistoryMapInfo) activity.listInfo.get(activity.currentPosition-1));
            }else {
                activity.history_viewPager.setCurrentItem(activity.currentPosition);
                activity.changeShareUi((HistoryMapInfo) activity.listInfo.get(activity.currentPosition));
            }
        }catch (Exception e){
            RobotLog.logErrorWithException(ActivityShare.TAG, "delete Exception", e);
        }
    }
}
