// Stands in for com.flyco.tablayout.listener.CustomTabEntity (the FlycoTabLayout library, not served
// by any registry here): a small replacement. One tab that CommonTabLayout shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable id shown above the title while the tab is selected; 0 = none. */
    int getTabSelectedIcon();

    /** Drawable id shown above the title while the tab is not selected; 0 = none. */
    int getTabUnselectedIcon();
}
