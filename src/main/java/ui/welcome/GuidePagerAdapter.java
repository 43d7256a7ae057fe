/*
 * A pager adapter that shows the guide activity's prebuilt views, one per indicator dot.
 */
package ui.welcome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welnorex.cleanrobot.ui.welcome.ActivityGuide;

public class GuidePagerAdapter extends PagerAdapter {
    public final ActivityGuide activity;

    public GuidePagerAdapter(ActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.views.get(position));
    }

    @Override
    public int getCount() {
        // The count comes from tips, so views must hold at least tips.length entries.
        return activity.tips.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.views.get(position));
        // The page object is the view itself, which is why isViewFromObject compares by identity.
        return activity.views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
