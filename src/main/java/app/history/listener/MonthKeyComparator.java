/*
 * Sorts keys of the form number-dash-number in descending order. The part before the dash is
 * compared first, and the part after it breaks ties. Non-string arguments compare as equal.
 */
package app.history.listener;

import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;

import java.util.Comparator;

/**
 * 按“数字-数字”格式的键降序排列
 */
public class MonthKeyComparator implements Comparator {
    public MonthKeyComparator(ActivityHistory history) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 instanceof String && o2 instanceof String) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            // A key without a dash makes substring throw StringIndexOutOfBoundsException, and
            // non-numeric parts throw NumberFormatException.
            int year1 = Integer.parseInt(s1.substring(0,s1.indexOf("-")));
            int month1 = Integer.parseInt(s1.substring(s1.indexOf("-") + 1,s1.length()));
            int year2 = Integer.parseInt(s2.substring(0,s2.indexOf("-")));
            int month2 = Integer.parseInt(s2.substring(s2.indexOf("-") + 1,s2.length()));
            if (year1 > year2) {
                return -1;
            } else if (year1 < year2) {
                return 1;
            } else {
                // Example: "5-2" and "5-10" have equal first parts, and 2 < 10 returns 1, so
                // "5-10" sorts ahead of "5-2".
                if (month1 > month2) {
                    return -1;
                } else if (month1 < month2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }
}
