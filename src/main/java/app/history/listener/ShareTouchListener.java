/*
 * Passes every touch on the listened view straight to the history ViewPager, so swipes there also
 * turn pages.
 */
package app.history.listener;

import android.view.MotionEvent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

/**
 *  滑动事件回调
 */

public class ShareTouchListener implements View.OnTouchListener {
    public final ActivityShare activity;

    public ShareTouchListener(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        boolean ret;
        ret = activity.history_viewPager.dispatchTouchEvent(motionEvent);

        // The pager's result becomes this listener's result, so the event counts as consumed only
        // if the pager handled it.
        return ret;

    }
}
