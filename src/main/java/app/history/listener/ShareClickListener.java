/*
 * Confirm action on the share screen's dialog. It closes the dialog, takes the entry under the
 * pager's current page, and sends command 3006 with that entry's task id under the "TaskId" key.
 */
package app.history.listener;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

import java.util.ArrayList;

import app.robot.core.command.CommandSender;

/**
 * 确认后按当前页的任务发送命令
 */
public class ShareClickListener implements View.OnClickListener {


    public final ActivityShare activity;

    public ShareClickListener(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.myDialog.dismiss();
        activity.currentPosition=activity.history_viewPager.getCurrentItem();
        // This log runs before currentInfo is refreshed on the next line, so it prints the
        // previous entry's id beside the current page's id.
        Log.e(ActivityShare.TAG, "onClick:-----------------------  " + ((HistoryMapInfo) activity.listInfo.get(activity.currentPosition)).getTaskId() + "  , " + Integer.parseInt(activity.currentInfo.getTaskId()+"")+"  , "+(int) activity.currentInfo.getTaskId());
        // currentInfo is reloaded from the pager's live position, so the command targets the page
        // actually on screen.
        activity.currentInfo=(HistoryMapInfo) activity.listInfo.get(activity.currentPosition);
        ArrayList<String> params = CommandSender.getInstance().newParams();
        params.add("TaskId");
        // The cast to int keeps only the low 32 bits, so a task id beyond int range would be sent
        // with a different value.
        params.add((int) activity.currentInfo.getTaskId()+"");
        CommandSender.getInstance().sendCommand(activity, 3006, params);

    }
}
