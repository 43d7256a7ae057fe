package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;
import com.welnorex.standin.Robot;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/** Cleaning history, from the app's start through home → menu → history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    static final String ACCOUNT = "ann@example.com", PASSWORD = "secret12", SN = "SN0001";
    /**
     * One day as 24 × 60 = 1440 minutes; tests pass multiples of it to ShadowNativeCaller.advance.
     */
    static final int DAY = 24 * 60;

    ActivityHomeNew home;
    ActivityHomeNewMenu menu;
    /**
     * Captured before setUp changes the default zone, so tearDown can put it back for later tests.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The phone's clock reads about noon, so the cleans of the last hours fall on one day.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // Picks the offset that moves the current UTC hour to 12. With utcHour 3 this gives
        // "GMT+9" (3 + 9 = 12), and with utcHour 20 it gives "GMT-8". Offsets run from +12 to -11,
        // and minutes are kept, so local time lands between 12:00 and 13:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        ShadowNativeCaller.reset();
        ShadowNativeCaller.setNetwork(1);
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        ShadowNativeCaller.addRobot(ACCOUNT, SN, "V1.0.5");
        // Goes through login, then the device list's button, to the home screen that every helper
        // starts from.
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        home = Flow.next(ActivityHomeNew.class);
    }

    @After
    public void tearDown() {
        Flow.end();
        TimeZone.setDefault(zone);
    }

    /** Totals, month blocks of days; the next visit shows the kept list at once. */
    @Test
    public void listShowsTotalsAndMonthsOfDays() {
        // Starting near noon, the cleans begin at about 12:00, 14:00 and 16:00, then 18:00 the
        // next day, with two hours added per clean. The 40-day jump is longer than any month, so
        // the records span at least two month blocks. The last three still share one day with the
        // first of them, or split across a month end.
        clean();
        ShadowNativeCaller.advance(40 * DAY);
        clean();
        clean();
        ShadowNativeCaller.advance(DAY);
        clean();
        ActivityHistory history = history();

        List<Robot.Record> records = records();
        // The expected header totals are the sum of cleanRate as minutes and the sum of totalArea
        // divided by 100 with one decimal; 1234 shows as "12.3".
        int minutes = 0, area = 0;
        for (Robot.Record r : records) {
            minutes += r.cleanRate;
            area += r.totalArea;
        }
        assertEquals(minutes + "", Flow.text(history, R.id.history_time));
        assertEquals(new DecimalFormat("0.0").format(area / 100.0), Flow.text(history, R.id.history_area));
        assertEquals(grouped(records), shown(history));

        // Offline, the next visit shows the same at once.
        Flow.click(history, R.id.ll_back);
        // Going offline before reopening means the list can only come from what the app kept after
        // the first visit.
        ShadowNativeCaller.setOnline(false);
        history = history();
        assertEquals(grouped(records), shown(history));
    }

    /** With no records the empty view; a failed or timed-out request offers a retry that loads the list. */
    @Test
    public void emptyViewAndRetryAfterAFailure() throws InterruptedException {
        // A fresh robot has no records, so the empty text shows and the delete icon stays hidden.
        ActivityHistory history = history();
        assertEquals(View.VISIBLE, history.history_tv_no.getVisibility());
        assertEquals(View.INVISIBLE, history.history_img_delete.getVisibility());
        Flow.click(history, R.id.ll_back);

        clean();
        ShadowNativeCaller.setOnline(false);
        history = history();
        // After 10.5 s with no reply, the retry button and the Wi-Fi failure text must be showing.
        Flow.pass(10_500);
        assertEquals(View.VISIBLE, history.plan_btn_goon.getVisibility());
        assertEquals(View.VISIBLE, history.plan_tv_wifi_fail.getVisibility());
        ShadowNativeCaller.setOnline(true);
        Flow.click(history, R.id.plan_btn_goon);
        assertEquals(View.INVISIBLE, history.plan_btn_goon.getVisibility());
        assertEquals(grouped(records()), shown(history));

        // The library's own time-out reply comes on its thread, and shows the retry too.
        Thread library = new Thread(() -> BridgeService.MessageJniCallback(3005, 0, "{\"cmdId\":3005,\"result\":1,\"info\":{}}", null, 0));
        library.start();
        library.join();
        Flow.settle();
        assertEquals(View.VISIBLE, history.plan_btn_goon.getVisibility());
        assertEquals(View.INVISIBLE, history.history_rl_des.getVisibility());
    }

    /** A day's records page by page with their map images and figures; tapping the image zooms it. */
    @Test
    public void openADayPagesThroughItsRecords() {
        // Two cleans on the same day give one day row holding two records, so the day screen has
        // two pages.
        clean();
        clean();
        ActivityHistory history = history();
        ActivityShare share = openDay(history, 0, 0);
        List<Robot.Record> records = records();
        assertEquals(2, share.history_viewPager.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            share.history_viewPager.setCurrentItem(i);
            Flow.settle();
            Robot.Record r = records.get(i);
            assertEquals(r.cleanRate + "", Flow.text(share, R.id.share_time));
            // Unlike the list's one decimal, the day screen shows the area with two decimals: 1234
            // shows as "12.34".
            assertEquals(new DecimalFormat("0.00").format(r.totalArea / 100.0), Flow.text(share, R.id.share_area));
            assertEquals(s(R.string.clean_auto), Flow.text(share, R.id.share_clean_mode_tv));
            assertEquals(s(R.string.normal) + s(R.string.clean_two), Flow.text(share, R.id.share_preference));
        }
        // The pager's first child is the page's ImageView; its map must already be a bitmap before
        // the tap opens the zoom popup.
        ImageView page = (ImageView) share.history_viewPager.getChildAt(0);
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        page.performClick();
        Flow.settle();
        PopupWindow zoom = shadowOf(Flow.app()).getLatestPopupWindow();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.getContentView() instanceof ImageView);
    }

    /** Delete records older than 30 days, older than 3 days, then all; the list follows. */
    @Test
    public void deleteByAge() {
        // Records begin near day 0 at 12:00, day 30 at 14:00 and day 37 at 16:00, and the test
        // runs at day 37 around 18:00. "Older than 30 days" removes only the day 0 record (37 days
        // old). "Older than 3 days" then removes the day 30 record (7 days old), and "all" removes
        // the last one.
        clean();
        ShadowNativeCaller.advance(30 * DAY);
        clean();
        ShadowNativeCaller.advance(7 * DAY);
        clean();
        ActivityHistory history = history();
        assertEquals(3, records().size());

        deleteOlder(history, R.id.dialog_checkbox_del_month);
        assertEquals(2, records().size());
        assertEquals(grouped(records()), shown(history));

        deleteOlder(history, R.id.dialog_checkbox_del_days);
        assertEquals(1, records().size());
        assertEquals(grouped(records()), shown(history));

        deleteOlder(history, R.id.dialog_checkbox_del_all);
        assertTrue(records().isEmpty());
        assertEquals(View.VISIBLE, history.history_tv_no.getVisibility());
    }

    /** Delete the record shown; the list follows, and the day's screen closes with its last record. */
    @Test
    public void deleteTheRecordShown() {
        clean();
        clean();
        ActivityHistory history = history();
        ActivityShare share = openDay(history, 0, 0);
        // Kept so the test can check that the record deleted is the one on the shown page, not
        // merely that one was removed.
        long first = records().get(0).taskId;

        confirmDelete(share);
        assertEquals(1, records().size());
        assertTrue(records().get(0).taskId != first);
        assertEquals(1, share.history_viewPager.getAdapter().getCount());
        confirmDelete(share);
        assertTrue(records().isEmpty());
        // Deleting the last record ends the day screen itself; Flow.back then returns to the list,
        // which must now show the empty view.
        assertTrue(share.isFinishing());

        Flow.back(history);
        assertEquals(View.VISIBLE, history.history_tv_no.getVisibility());
    }

    // ---- the way there ----

    /** The robot cleans from the dock until it is back: one record. */
    void clean() {
        Flow.click(home, R.id.home_iv_clean);
        ShadowNativeCaller.advance(120);
        Flow.settle();
    }

    ActivityHistory history() {
        // The menu is opened once and reused, because leaving the history screen returns to it
        // rather than to home.
        if (menu == null) {
            Flow.click(home, R.id.home_rl_img_menu);
            menu = Flow.next(ActivityHomeNewMenu.class);
        }
        Flow.click(menu, R.id.ll_item_history);
        ActivityHistory history = Flow.next(ActivityHistory.class);
        // Gives the history screen 100 ms to request and draw its list before callers read it.
        Flow.pass(100);
        return history;
    }

    static ActivityShare openDay(ActivityHistory history, int month, int day) {
        // Each child of history.layout is one month block; month and day are indexes, counting
        // from 0, into those blocks and into that block's own ListView.
        ListView days = (ListView) history.layout.getChildAt(month).findViewById(R.id.history_listview);
        // A freshly built row is passed as the clicked view, with day used as both position and
        // id.
        days.performItemClick(days.getAdapter().getView(day, null, days), day, day);
        ActivityShare share = Flow.next(ActivityShare.class);
        Flow.pass(100);
        return share;
    }

    static void deleteOlder(ActivityHistory history, int choice) {
        Flow.click(history, R.id.history_img_delete);
        // The delete dialog is looked up again for each step, so the choice and confirm both act
        // on the dialog the icon just opened.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        Flow.pass(100);
    }

    static void confirmDelete(ActivityShare share) {
        Flow.click(share, R.id.history_share_img_delete);
        // Confirms the dialog asks about deleting a clean record before accepting it with the OK
        // button.
        assertEquals(s(R.string.sure_delete_clean_record), text(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_tv_msg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_btn_ok).performClick();
        Flow.pass(100);
    }

    /** The list as shown: each month's heading, then its days (date, area, time). */
    static List<String> shown(ActivityHistory history) {
        List<String> lines = new ArrayList<>();
        // A hidden scroll view means nothing is listed, so an empty list is returned to match
        // grouped() of no records.
        if (history.findViewById(R.id.scrollView).getVisibility() != View.VISIBLE) {
            return lines;
        }
        ViewGroup months = history.layout;
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            lines.add(text(month.findViewById(R.id.history_line_yiny2)));
            ListView days = (ListView) month.findViewById(R.id.history_listview);
            for (int d = 0; d < days.getAdapter().getCount(); d++) {
                View row = days.getAdapter().getView(d, null, days);
                // Each day line is two spaces, then date, area and time joined by single spaces,
                // in the same shape grouped() builds.
                lines.add("  " + text(row.findViewById(R.id.history_clean_date)) + " " + text(row.findViewById(R.id.history_clean_area))
                        + " " + text(row.findViewById(R.id.history_clean_time)));
            }
        }
        return lines;
    }

    /** What the list should show for the robot's records: months newest first, days newest first, summed. */
    static List<String> grouped(List<Robot.Record> records) {
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM"), day = new SimpleDateFormat("MM-dd");
        // Reverse-ordered TreeMaps put newer keys first, because "yyyy-MM" and "MM-dd" strings
        // sort the same way as the dates they name.
        Map<String, Map<String, int[]>> byMonth = new TreeMap<>(Collections.reverseOrder());
        for (Robot.Record r : records) {
            // beginTime counts seconds, so it is scaled to milliseconds. Both formats then use the
            // default zone that setUp set.
            Date begin = new Date(r.beginTime * 1000);
            int[] sums = byMonth.computeIfAbsent(month.format(begin), k -> new TreeMap<>(Collections.reverseOrder()))
                    .computeIfAbsent(day.format(begin), k -> new int[2]);
            sums[0] += r.totalArea;
            sums[1] += r.cleanRate;
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Map<String, int[]>> m : byMonth.entrySet()) {
            lines.add(m.getKey());
            for (Map.Entry<String, int[]> d : m.getValue().entrySet()) {
                // Two records on one day with areas 1200 and 350 and times 120 and 118 sum to
                // [1550, 238]. That gives "  MM-dd 15.5m 238min".
                lines.add("  " + d.getKey() + " " + new DecimalFormat("0.0").format(d.getValue()[0] / 100.0) + "m " + d.getValue()[1] + "min");
            }
        }
        return lines;
    }

    static List<Robot.Record> records() {
        ShadowNativeCaller.await();
        return new ArrayList<>(ShadowNativeCaller.robot(SN).records);
    }

    static String text(View view) {
        // The view must be a TextView; the cast fails otherwise.
        return ((TextView) view).getText().toString();
    }

    static String s(int id) {
        return Flow.app().getString(id);
    }
}
