/*
 * Keeps the guide page indicator dots in step with the pager. It un-highlights the dot at the old
 * currentPage and highlights the new position.
 */
package ui.welcome;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.welcome.ActivityGuide;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ActivityGuide activity;

    public GuidePageChangeListener(ActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(ActivityGuide.TAG,"_welcome;;;   onPageSelected position = "+position);
        // currentPage must still hold the previously selected index, and it must be valid in tips,
        // before this runs.
        activity.tips[activity.currentPage].setBackgroundResource(R.drawable.shape_tip_no_selected);
        activity.currentPage=position;
        activity.tips[position].setBackgroundResource(R.drawable.shape_tip_selected);
    }
}
