/*
 * Mutable x/y pair; the layout passed to the constructor is not stored.
 */
package app.tab;

import com.flyco.tablayout.CommonTabLayout;

public class TabPoint {

    public TabPoint(CommonTabLayout layout) {
    }
    public float pointX;
    public float pointY;
}
