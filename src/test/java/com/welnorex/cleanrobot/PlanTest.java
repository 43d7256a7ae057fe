/*
 * Robolectric tests of the cleaning-schedule screens, reached the way a user reaches them: login,
 * device list, home, menu, then the schedule list and its add and modify screens.
 * ShadowNativeCaller plays the robot: setUp clears it and seeds a network, one account and one
 * robot, and each test then adds schedules with addPlan before opening any screen. A test acts
 * through clicks, long presses, switch taps and wheel drags, then checks two things: the row texts
 * the list's adapter builds, and the robot's stored plans read back through plansById. The helpers
 * at the end do the navigation, read the rows, drive the wheels and look up plans by id or by
 * time.
 */
package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanAdd;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanModify;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Cleaning schedules, from the app's start through home → menu → schedules. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    /**
     * setUp seeds this account and robot, and menu() logs in with the same account; every addPlan
     * in the tests targets SN.
     */
    static final String ACCOUNT = "ann@example.com", PASSWORD = "secret12", SN = "SN0001";

    @Before
    public void setUp() {
        // Reset comes before seeding, so accounts, robots and plans left by an earlier test don't
        // carry over.
        ShadowNativeCaller.reset();
        ShadowNativeCaller.setNetwork(1);
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        ShadowNativeCaller.addRobot(ACCOUNT, SN, "V1.0.5");
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so Flow.end() runs after every
        // test.
        Flow.end();
    }

    /** The robot's schedules, sorted by time; the menu names the first enabled one; the cache shows them at once. */
    @Test
    public void listShowsSchedulesSortedAndTheMenuTheFirstEnabledTime() {
        // After the serial come the plan id, enabled, repeating, minutes after midnight and the
        // weekday mask, so this one is 20:30 (1230), enabled, repeating, on all seven days (127).
        ShadowNativeCaller.addPlan(SN, 11, true, true, 20 * 60 + 30, 127);
        // Disabled, at 07:05. Mask 0b11 sets bits 0 and 1, Sunday (week_7) and week_1, and the row
        // lists them in bit order.
        ShadowNativeCaller.addPlan(SN, 12, false, true, 7 * 60 + 5, 0b11);
        // Not repeating, so its row has no repeat word. 1 << 5 is the week_5 bit alone.
        ShadowNativeCaller.addPlan(SN, 13, true, false, 12 * 60, 1 << 5);
        ActivityHomeNewMenu menu = menu();
        ActivityPlan plan = plans(menu);

        // The rows come sorted by time, not in the order they were added. 20:30 shows only
        // plan_daily because it repeats on all seven days.
        List<String> expected = Arrays.asList(
                "07:05 " + s(R.string.clean_model_plan) + "," + s(R.string.repeat) + " " + s(R.string.week_7) + s(R.string.week_1),
                "12:00 " + s(R.string.clean_model_plan) + "," + s(R.string.week_5),
                "20:30 " + s(R.string.plan_daily));
        assertEquals(expected, rows(plan));
        assertEquals(View.VISIBLE, plan.plan_list_view.getVisibility());
        assertEquals(View.INVISIBLE, plan.plan_tv_no.getVisibility());
        Flow.click(plan, R.id.ll_back);
        Flow.back(menu);
        // 07:05 is disabled, so the first enabled time, and the one the menu names, is 12:00
        // rather than 07:05.
        assertEquals(s(R.string.home_reserved) + "12:00", Flow.text(menu, R.id.home_menu_tv_show_plan));

        // Offline, the next visit still shows the list the app kept.
        ShadowNativeCaller.setOnline(false);
        // Nothing is fetched while offline, so these rows can only come from the list kept on the
        // first visit.
        plan = plans(menu);
        assertEquals(expected, rows(plan));
        assertEquals(View.VISIBLE, plan.plan_list_view.getVisibility());
    }

    /** Wheels, weekday boxes and the repeat toggle make a new schedule; the list takes it in order. */
    @Test
    public void addSavesANewSchedule() {
        ShadowNativeCaller.addPlan(SN, 11, true, true, 9 * 60, 127);
        ActivityHomeNewMenu menu = menu();
        ActivityPlan plan = plans(menu);
        Flow.click(plan, R.id.plan_tv_add);
        ActivityPlanAdd add = Flow.next(ActivityPlanAdd.class);
        // The wheel starts at the current hour. Adding 24 keeps Java's % from giving a negative
        // count; at hour 22, for example, (6 - 22 + 24) % 24 = 8 rows forward.
        spin(add.loopView1, (6 - add.currentHour + 24) % 24);
        // Same for minutes: at minute 50 the count is (45 - 50 + 60) % 60 = 55 rows.
        spin(add.loopView2, (45 - add.currentMinute + 60) % 60);
        Flow.click(add, R.id.checkbox_week_1);
        Flow.click(add, R.id.checkbox_week_3);
        // One tap leaves repeat at 0 (asserted below), so a new schedule starts with repeat on.
        Flow.click(add, R.id.plan_add_img_repeat);
        Flow.click(add, R.id.plan_tv_save);

        assertTrue(add.isFinishing());
        // 6 * 60 + 45 = 405 minutes after midnight.
        JsonObject saved = planAt(6 * 60 + 45);
        // Boxes week_1 and week_3 set bits 1 and 3: 2 | 8 = 10.
        assertEquals(1 << 1 | 1 << 3, saved.get("weekday").getAsInt());
        assertEquals(0, saved.get("repeat").getAsInt());
        assertEquals(1, saved.get("enable").getAsInt());
        Flow.back(plan);
        // The new 06:45 schedule sorts ahead of the existing 09:00 one. It does not repeat, so its
        // row has no repeat word.
        assertEquals(Arrays.asList(
                "06:45 " + s(R.string.clean_model_plan) + "," + s(R.string.week_1) + s(R.string.week_3),
                "09:00 " + s(R.string.plan_daily)), rows(plan));
        Flow.click(plan, R.id.ll_back);
        Flow.back(menu);
        assertEquals(s(R.string.home_reserved) + "06:45", Flow.text(menu, R.id.home_menu_tv_show_plan));
    }

    /** A new schedule's refusals: no weekday, or 16 schedules already. */
    @Test
    public void addRefusesWithoutAWeekdayAndBeyondSixteen() {
        ActivityHomeNewMenu menu = menu();
        ActivityPlan plan = plans(menu);
        Flow.click(plan, R.id.plan_rl_add);
        ActivityPlanAdd add = Flow.next(ActivityPlanAdd.class);
        // No weekday box is checked, so saving is refused with a toast, the screen stays open and
        // nothing reaches the robot.
        Flow.click(add, R.id.plan_tv_save);
        assertEquals(s(R.string.tip_check_one), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(plans().isEmpty());
        Flow.click(add, R.id.plan_tv_cancel);
        Flow.click(plan, R.id.ll_back);

        // Sixteen schedules, ids 100–115, one at each hour from 00:00 to 15:00.
        for (int i = 0; i < 16; i++) {
            ShadowNativeCaller.addPlan(SN, 100 + i, true, true, 60 * i, 127);
        }
        plan = plans(menu);
        assertEquals(16, rows(plan).size());
        Flow.click(plan, R.id.plan_rl_add);
        // At 16 schedules, tapping add only shows this toast and starts no screen.
        assertEquals(s(R.string.delete), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Flow.app()).getNextStartedActivity());
    }

    /** Tapping a schedule opens it; saving replaces it (old one deleted, new one set). */
    @Test
    public void modifyReplacesTheSchedule() {
        ShadowNativeCaller.addPlan(SN, 21, true, true, 8 * 60, 1 << 1);
        ShadowNativeCaller.addPlan(SN, 22, true, true, 18 * 60, 127);
        ActivityPlan plan = plans(menu());
        // Row 0 is the 08:00 schedule (id 21), whose mask 1 << 1 is week_1 alone, so the modify
        // screen opens with that box checked and week_7 clear.
        plan.plan_list_view.performItemClick(plan.plan_list_view.getChildAt(0), 0, 0);
        ActivityPlanModify modify = Flow.next(ActivityPlanModify.class);
        assertTrue(((CheckBox) modify.findViewById(R.id.checkbox_week_1)).isChecked());
        assertFalse(((CheckBox) modify.findViewById(R.id.checkbox_week_7)).isChecked());
        // The hour wheel starts on the schedule's hour, 8; 11 rows forward makes 19, so the new
        // schedule is at 19 * 60 = 1140.
        spin(modify.loopView1, 11);
        Flow.click(modify, R.id.checkbox_week_2);
        Flow.click(modify, R.id.plan_tv_save);

        assertTrue(modify.isFinishing());
        // Saving deletes id 21 and stores a new plan, so the count stays at two: id 22 and the
        // 19:00 one.
        assertFalse(plansById().containsKey(21));
        JsonObject saved = planAt(19 * 60);
        // The week_1 bit plus the newly checked week_2 bit: 2 | 4 = 6.
        assertEquals(1 << 1 | 1 << 2, saved.get("weekday").getAsInt());
        assertEquals(2, plans().size());
        Flow.back(plan);
        assertEquals(Arrays.asList(
                "18:00 " + s(R.string.plan_daily),
                "19:00 " + s(R.string.clean_model_plan) + "," + s(R.string.repeat) + " " + s(R.string.week_1) + s(R.string.week_2)),
                rows(plan));
    }

    /** Long press, confirm, and the robot drops it; with none left the no-schedule view shows. */
    @Test
    public void deleteAfterConfirming() {
        ShadowNativeCaller.addPlan(SN, 31, true, true, 10 * 60, 127);
        ActivityHomeNewMenu menu = menu();
        ActivityPlan plan = plans(menu);
        ListView list = plan.plan_list_view;
        // The long-click listener is called directly for row 0, the only schedule (id 31).
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(s(R.string.sure_delete_plan), text(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_tv_msg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_btn_ok).performClick();
        Flow.settle();

        assertTrue(plans().isEmpty());
        assertEquals(View.VISIBLE, plan.plan_tv_no.getVisibility());
        assertEquals(View.INVISIBLE, plan.plan_list_view.getVisibility());
        Flow.click(plan, R.id.ll_back);
        Flow.back(menu);
        // With no schedules left, the menu's schedule text is empty.
        assertEquals("", Flow.text(menu, R.id.home_menu_tv_show_plan));
    }

    /** The row switch turns a schedule off and on at the robot; without a network it is refused. */
    @Test
    public void switchTurnsAScheduleOffAndOn() {
        ShadowNativeCaller.addPlan(SN, 41, true, true, 8 * 60, 127);
        ShadowNativeCaller.addPlan(SN, 42, true, true, 10 * 60, 127);
        ActivityHomeNewMenu menu = menu();
        ActivityPlan plan = plans(menu);
        View first = plan.plan_list_view.getChildAt(0);
        // Row 0 is the 08:00 schedule, id 41.
        first.findViewById(R.id.list_switchButton).performClick();
        Flow.settle();
        assertEquals(0, plansById().get(41).get("enable").getAsInt());
        Flow.click(plan, R.id.ll_back);
        Flow.back(menu);
        // With 08:00 off, the first enabled time the menu names is 10:00.
        assertEquals(s(R.string.home_reserved) + "10:00", Flow.text(menu, R.id.home_menu_tv_show_plan));

        plan = plans(menu);
        // With network 0 the switch is refused with a toast, and id 41 stays disabled until the
        // network is back.
        ShadowNativeCaller.setNetwork(0);
        plan.plan_list_view.getChildAt(0).findViewById(R.id.list_switchButton).performClick();
        Flow.settle();
        assertEquals(s(R.string.please_check_net), ShadowToast.getTextOfLatestToast());
        assertEquals(0, plansById().get(41).get("enable").getAsInt());
        ShadowNativeCaller.setNetwork(1);
        plan.plan_list_view.getChildAt(0).findViewById(R.id.list_switchButton).performClick();
        Flow.settle();
        assertEquals(1, plansById().get(41).get("enable").getAsInt());
    }

    /** The weekday mask as the boxes and the row text read it: bit 0 is Sunday; all seven with repeat is "daily". */
    @Test
    public void weekdayMaskAndDailyText() {
        ShadowNativeCaller.addPlan(SN, 51, true, true, 60, 127);
        ShadowNativeCaller.addPlan(SN, 52, true, false, 120, 127);
        ShadowNativeCaller.addPlan(SN, 53, true, true, 180, 1 | 1 << 6);
        ActivityPlan plan = plans(menu());
        String all = s(R.string.week_7) + s(R.string.week_1) + s(R.string.week_2) + s(R.string.week_3)
                + s(R.string.week_4) + s(R.string.week_5) + s(R.string.week_6);
        assertEquals(Arrays.asList(
                "01:00 " + s(R.string.plan_daily),
                "02:00 " + s(R.string.clean_model_plan) + "," + all,
                "03:00 " + s(R.string.clean_model_plan) + "," + s(R.string.repeat) + " " + s(R.string.week_7) + s(R.string.week_6)),
                rows(plan));
        ListView list = plan.plan_list_view;
        // Row 2 is the 03:00 schedule, whose mask 1 | 1 << 6 = 65 is Sunday (bit 0) and week_6
        // (bit 6).
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ActivityPlanModify modify = Flow.next(ActivityPlanModify.class);
        // Boxes in bit order: index 0 is Sunday (week_7), then week_1 through week_6 at bits 1 to
        // 6.
        int[] boxes = {R.id.checkbox_week_7, R.id.checkbox_week_1, R.id.checkbox_week_2, R.id.checkbox_week_3,
                R.id.checkbox_week_4, R.id.checkbox_week_5, R.id.checkbox_week_6};
        for (int i = 0; i < 7; i++) {
            // Only indexes 0 and 6 match mask 65, so those two boxes are checked and the other
            // five are clear.
            assertEquals("box " + i, i == 0 || i == 6, ((CheckBox) modify.findViewById(boxes[i])).isChecked());
        }
    }

    // ---- the way there ----

    static ActivityHomeNewMenu menu() {
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        ActivityHomeNew home = Flow.next(ActivityHomeNew.class);
        Flow.click(home, R.id.home_rl_img_menu);
        return Flow.next(ActivityHomeNewMenu.class);
    }

    /**
     * Opens the schedule list from the menu and lets Flow pass 100 before rows are read.
     */
    static ActivityPlan plans(ActivityHomeNewMenu menu) {
        Flow.click(menu, R.id.ll_item_plan);
        ActivityPlan plan = Flow.next(ActivityPlan.class);
        Flow.pass(100);
        return plan;
    }

    /** The rows as shown when scrolled to: time, then the repeat and weekday text. */
    static List<String> rows(ActivityPlan plan) {
        List<String> rows = new ArrayList<>();
        ListView list = plan.plan_list_view;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows beyond the
            // visible area are read too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row.findViewById(R.id.list_item_tv_time)) + " " + text(row.findViewById(R.id.list_item_tv_repeat)));
        }
        return rows;
    }

    /** A finger drags the wheel up by `items` rows (20 dp text, double spacing) and lets go. */
    static void spin(View wheel, int items) {
        // One wheel row is 40 dp, the 20 dp text times LoopView's LINE_SPACING of 2. At density 1
        // that is 40 px, so 11 rows start the drag at y = 460.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The finger goes down items rows below y = 20 and is dragged up to 20. LoopView adds each
        // upward pixel divided by the row height to its position, so the position grows by exactly
        // items.
        float x = 10, y = 20 + row * items;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, 20, 0));
        // The second move stays at the same spot a second later, so the finger is still when it
        // lifts. A still finger gives no fling, so on release LoopView glides to the nearest row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, 20, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, 20, 0));
        // LoopView's glide is set to 200 and its listener is posted once the glide finishes; this
        // wait comes after the release so the chosen value is in place before the test reads it.
        Flow.pass(400);
    }

    static Map<Integer, JsonObject> plansById() {
        ShadowNativeCaller.await();
        // The TreeMap copy is ordered by plan id, so plans() lists schedules in id order, not time
        // order.
        return new TreeMap<>(ShadowNativeCaller.robot(SN).plans);
    }

    static List<JsonObject> plans() {
        return new ArrayList<>(plansById().values());
    }

    static JsonObject planAt(int minutes) {
        for (JsonObject p : plans()) {
            if (p.get("day_time").getAsInt() == minutes) {
                return p;
            }
        }
        // The message lists every plan, so a failure shows which times were actually saved.
        throw new AssertionError("no schedule at " + minutes + " in " + plans());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String s(int id) {
        return Flow.app().getString(id);
    }
}
