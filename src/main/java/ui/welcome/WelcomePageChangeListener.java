/*
 * Syncs the tab bar with the login pager and copies the typed account between the two login
 * fragments when the page changes. It then reapplies the shared agreement state on the page just
 * shown.
 */
package ui.welcome;

import android.support.v4.view.ViewPager;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ActivityWelcome activity;

    public WelcomePageChangeListener(ActivityWelcome activity) {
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
        // Tab and currentPosition are updated before the copy, so they change even if the copy
        // below throws.
        activity.mTabLayout_2.setCurrentTab(position);
        activity.currentPosition = position;
        try {
            // Page 0 takes the account from the code fragment into the password fragment and moves
            // the cursor to its end; page 1 does the reverse.
            if (position == 0) {
                activity.spsw = activity.fragmentLoginByCode.accountEdit.getText().toString().trim();
                if (activity.spsw != null) {
                    activity.fragmentLoginByPsw.accountEdit.setText(activity.spsw);
                    activity.fragmentLoginByPsw.accountEdit.setSelection(activity.spsw.length());
                }
                activity.fragmentLoginByPsw.refreshProtocolState();
            }
            if (position == 1) {
                activity.scode = activity.fragmentLoginByPsw.accountEdit.getText().toString().trim();
                if (activity.scode != null) {
                    activity.fragmentLoginByCode.accountEdit.setText(activity.scode);
                    activity.fragmentLoginByCode.accountEdit.setSelection(activity.scode.length());
                }
                activity.fragmentLoginByCode.refreshProtocolState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
