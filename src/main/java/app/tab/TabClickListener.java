/*
 * Handles a tab tap using the tab index stored as an Integer in the tapped view's tag. If the
 * index differs from CommonTabLayout.a(tabLayout), the tab is switched, and when b(tabLayout) is
 * non-null the welcome screen's pager and currentPosition follow. Otherwise a non-null
 * b(tabLayout) receives the index through onResult.
 */
package app.tab;

import ui.welcome.LoginTabCallback;

import android.view.View;

import com.flyco.tablayout.CommonTabLayout;

public class TabClickListener implements View.OnClickListener {
    public final CommonTabLayout tabLayout;

    public TabClickListener(CommonTabLayout layout) {
        this.tabLayout = layout;
    }

    public void onClick(View v) {
        // A missing tag throws NullPointerException on unboxing.
        int position = ((Integer) v.getTag()).intValue();
        if (CommonTabLayout.a(this.tabLayout) != position) {
            this.tabLayout.setCurrentTab(position);
            if (CommonTabLayout.b(this.tabLayout) != null) {
                // b(tabLayout) must be a LoginTabCallback, or this cast throws.
                LoginTabCallback callback = (LoginTabCallback) CommonTabLayout.b(this.tabLayout);
                callback.welcome.mViewPager.setCurrentItem(position);
                callback.welcome.currentPosition = position;
                return;
            }
            return;
        }
        if (CommonTabLayout.b(this.tabLayout) != null) {
            ((LoginTabCallback) CommonTabLayout.b(this.tabLayout)).onResult(position);
        }
    }
}
