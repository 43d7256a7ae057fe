/*
 * Keeps the share screen in step with the pager. Only page selection does anything: it updates
 * currentInfo and currentPosition, which other tasks read, and then refreshes the share UI.
 */
package app.history.listener;

import android.support.v4.view.ViewPager;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

/**
 * ViewPager的监听器
 * 当ViewPager中页面的状态发生改变时调用
 */
public class SharePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ActivityShare activity;

    public SharePageChangeListener(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Before the list is loaded, selection is ignored. A null entry still updates the
        // position, but the UI is not refreshed.
        if(activity.listInfo!=null){
            activity.currentInfo=(HistoryMapInfo) activity.listInfo.get(position);
            activity.currentPosition=position;
            if (activity.currentInfo!=null){
                activity.changeShareUi(activity.currentInfo);
            }
        }
    }
}
