/*
 * Pages a fixed list of support-library fragments for a pager, giving each page the title at the
 * same index in a parallel array.
 */
package app.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private static final String TAG = "Robot/" + ActivityWelcome.class.getSimpleName();
    public ArrayList<Fragment> fragments;
    public String[] titles;

    public FragmentTabAdapter(FragmentManager manager, ArrayList<Fragment> fragments, String[] titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return (Fragment)this.fragments.get(position);
    }

    public CharSequence getPageTitle(int position) {
        // Titles are looked up by the page index, so the array needs at least as many entries as
        // there are fragments, or this throws ArrayIndexOutOfBoundsException.
        return this.titles[position];
    }
}
