package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;
import com.welnorex.standin.Robot;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import app.lib.math.MapRenderer;
import app.map.view.MapView;
import app.render.sprite.TexturedSprite;
import app.robot.util.ToastUtil;

/**
 * Issue 8: the home screen for newer robots (ActivityHomeNew2), its map view, renderer and parser,
 * from the app's start against the stand-in robot.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewTest {
    static final String ACCOUNT = "ann@example.com", PASSWORD = "secret12", SN = "SN-NEW-1";

    ActivityController<ActivityHomeNew2> controller;
    ActivityHomeNew2 home;

    @Before
    public void setUp() {
        ShadowNativeCaller.reset();
        ShadowNativeCaller.setNetwork(1);
        ShadowNativeCaller.setOnline(true);
        ToastUtil.toastUtil = null;
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        ShadowNativeCaller.addRobot(ACCOUNT, SN, "V2.3.0");
    }

    // ---- the jobs ----

    /** Job 1: selecting the robot starts global info, status and the map poll; status and faults show. */
    @Test
    public void connectShowsStatusAndFaults() {
        open();
        assertEquals(255, robot().map.requestedMask);
        assertTrue(robot().map.streaming);
        assertEquals(home.getString(R.string.clean_auto), Flow.text(home, R.id.home_status_text));
        assertEquals("00", Flow.text(home, R.id.home_tv_time));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_gif_battery).getVisibility()); // charging on the dock
        assertEquals(home.getString(R.string.eco), Flow.text(home, R.id.home_power_mode_text));

        Flow.click(home, R.id.home_clean_layout);
        ShadowNativeCaller.advance(3);
        sync();
        assertEquals("03", Flow.text(home, R.id.home_tv_time));
        assertEquals("3.0", Flow.text(home, R.id.home_area_num_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_img_battery).getVisibility());

        ShadowNativeCaller.setFault(SN, 1, 501);
        sync();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_rl_warn).getVisibility());
        assertEquals(home.getString(R.string.fault_wheel_up), Flow.text(home, R.id.home_tv_warn_tip));
        ShadowNativeCaller.setFault(SN, 0, 0);
        sync();
        assertEquals(View.GONE, home.findViewById(R.id.home_rl_warn).getVisibility());
    }

    /** Job 2: start, pause and stop in each mode, each through its own command. */
    @Test
    public void startPauseStopInEachMode() {
        open();
        Flow.click(home, R.id.home_clean_layout);                 // auto 3010
        assertMode(1, R.string.pause);
        Flow.click(home, R.id.home_clean_layout);
        assertMode(4, R.string.start);
        Flow.click(home, R.id.home_clean_layout);
        assertMode(1, R.string.pause);

        more(1);                                                   // mopping 3042
        assertMode(36, R.string.pause);
        assertEquals(home.getString(R.string.mopping), Flow.text(home, R.id.home_status_text));
        Flow.click(home, R.id.home_clean_layout);
        assertMode(37, R.string.start);
        back();
        confirm();
        assertMode(0, R.string.start);

        more(2);                                                   // edge 3041
        assertMode(25, R.string.pause);
        Flow.click(home, R.id.home_clean_layout);
        assertMode(27, R.string.start);
        back();
        confirm();
        assertMode(0, R.string.start);

        more(3);                                                   // spiral 3043
        assertMode(20, R.string.stop);
        Flow.click(home, R.id.home_clean_layout);
        assertMode(0, R.string.start);

        // the robot's own button starts a point clean (3013); the app stops it
        com.welnorex.cleanrobot.nativecaller.NativeCaller.DevicePointClean(robot().devid, 1);
        sync();
        assertMode(6, R.string.stop);
        assertEquals(home.getString(R.string.clean_point), Flow.text(home, R.id.home_status_text));
        Flow.click(home, R.id.home_clean_layout);
        assertMode(0, R.string.start);
    }

    /** Job 2: spot cleaning at a tapped point (DeviceMapIDNavigateMove) and its stop (3011). */
    @Test
    public void spotCleanAtTappedPoint() {
        open();
        explore();
        Flow.click(home, R.id.home_spot_image);
        sync();
        assertEquals(0x2ff, robot().map.requestedMask);
        assertEquals(14, robot().workMode);
        assertEquals(home.getString(R.string.clean_navigation), Flow.text(home, R.id.home_status_text));

        MapView map = home.mDrawMapApi.mapView;
        System.out.println("SIZE " + map.getWidth() + "x" + map.getHeight() + " half " + MapView.halfWidth + "x" + MapView.halfHeight + " " + MapView.mapResolution + " scr " + MapView.screenResolution + " t " + map.mapRenderer.translateX + "," + map.mapRenderer.translateY + " s " + map.mapRenderer.scale);
        tap(map, map.getWidth() / 2f + 60, map.getHeight() / 2f);
        Flow.click(home, R.id.home_clean_layout);
        assertMode(7, R.string.pause);
        assertNotNull(robot().map.target);
        assertTrue(robot().map.target[0] > 0);
        assertEquals(0f, robot().map.target[1], 0.01f);

        back();
        confirm();
        assertEquals(0, robot().workMode);
    }

    /** Job 3: recharge, power mode, voice, the more grid and the map reset. */
    @Test
    public void rechargePowerVoiceAndMoreGrid() {
        open();
        Flow.click(home, R.id.home_clean_layout);
        Flow.click(home, R.id.home_charge_layout);                 // recharge 3008
        confirm();
        sync();
        assertEquals(5, robot().workMode);
        assertEquals(home.getString(R.string.pl_charge_cancel), Flow.text(home, R.id.home_charge_text));

        Flow.click(home, R.id.home_power_mode_layout);             // power 3044
        clickGrid(R.id.dialog_power_mode_grid_view, 2);
        assertEquals(3, robot().powerMode);
        assertEquals(home.getString(R.string.powerful), Flow.text(home, R.id.home_power_mode_text));

        Flow.click(home, R.id.home_more_layout);                   // voice 3027
        click(ShadowDialog.getLatestDialog(), R.id.home_voice_switch_layout);
        assertEquals(0, robot().voiceMode);
        assertEquals(0, home.mVoiceEnabled);
        ShadowDialog.getLatestDialog().dismiss();

        int quiet = robot().quietOn;
        more(4);                                                   // quiet hours 3035
        if (quiet == 0 || ShadowDialog.getLatestDialog().isShowing()) {
            confirm();
        }
        more(5);                                                   // twice clean 3044
        if (ShadowDialog.getLatestDialog().isShowing()) {
            confirm();
        }
        more(6);                                                   // locate 3040
        assertEquals(1, robot().locateCount);
        ShadowNativeCaller.setFirmwareUpdate(SN, "V2.4.0", false);
        more(7);                                                   // update
        more(0);                                                   // manual control
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    /** Job 4: the global info, pose and charger become the view's grid, robot and charger; the cache replays. */
    @Test
    public void mapIsParsedAndReplayedFromCache() {
        open();
        MapRenderer renderer = home.mDrawMapApi.mapView.mapRenderer;
        assertEquals(1, home.mDrawMapApi.mapId);
        assertEquals(120, renderer.coverRenderer.mapWidth);
        assertEquals(100, renderer.coverRenderer.mapHeight);
        float[] charger = at(renderer.chargeMarker, renderer.resolution);
        assertEquals(-2.7f, charger[0], 0.01f);
        assertEquals(0f, charger[1], 0.01f);

        Flow.click(home, R.id.home_clean_layout);
        ShadowNativeCaller.advance(2);
        sync();
        float[] pose = at(renderer.positionSprite, renderer.resolution);
        assertEquals(robot().map.pose[0], pose[0], 0.01f);
        assertEquals(robot().map.pose[1], pose[1], 0.01f);
    }

    // ---- helpers ----

    Robot robot() {
        return ShadowNativeCaller.robot(SN);
    }

    /** From the app's start: log in, connect the robot on the device list, and wait for its map. */
    void open() {
        Flow.click(Flow.login(ACCOUNT, PASSWORD), R.id.devicelist_btn_in_or_howto_connect);
        Intent intent = shadowOf(Flow.app()).getNextStartedActivity();
        while (intent != null && !ActivityHomeNew2.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(Flow.app()).getNextStartedActivity();
        }
        assertNotNull("the device list did not open the home screen", intent);
        controller = Robolectric.buildActivity(ActivityHomeNew2.class, intent).setup();
        home = controller.get();
        // Under Robolectric the GL view gets no surface: hand the renderer the size the display would.
        MapView map = home.mDrawMapApi.mapView;
        int width = map.getWidth() > 0 ? map.getWidth() : 480, height = map.getHeight() > 0 ? map.getHeight() : 480;
        map.queueEvent(() -> map.mapRenderer.onSurfaceChanged(null, width, height));
        Flow.pass(2500);
        sync();
    }

    /** Lets the robot's replies, the GL thread's parsing and the screen's updates all finish. */
    void sync() {
        for (int i = 0; i < 3; i++) {
            Flow.settle();
            CountDownLatch latch = new CountDownLatch(1);
            home.mDrawMapApi.mapView.queueEvent(latch::countDown);
            try {
                assertTrue(latch.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Flow.settle();
    }

    /** A whole auto clean maps the rooms, so area and spot cleaning become possible. */
    void explore() {
        Flow.click(home, R.id.home_clean_layout);
        ShadowNativeCaller.advance(40);
        sync();
        assertTrue(robot().map.explored);
        assertEquals(0, robot().workMode);
    }

    void assertMode(int workMode, int cleanText) {
        sync();
        assertEquals(workMode, robot().workMode);
        assertEquals(home.getString(cleanText), Flow.text(home, R.id.home_clean_text));
    }

    void more(int position) {
        Flow.click(home, R.id.home_more_layout);
        clickGrid(R.id.dialog_clean_mode_grid_view, position);
    }

    void clickGrid(int gridId, int position) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        sync();
    }

    void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.my_dialog_btn_ok);
        sync();
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        Flow.settle();
    }

    void back() {
        home.onBackPressed();
        Flow.settle();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Flow.settle();
    }

    /** The centre of a sprite's quad, in map units. */
    static float[] at(TexturedSprite sprite, float resolution) {
        assertFalse(sprite.hidden);
        float x = 0, y = 0;
        for (int i = 0; i < 4; i++) {
            x += sprite.vertices[i * 2] / 4;
            y += sprite.vertices[i * 2 + 1] / 4;
        }
        return new float[]{x * resolution / MapView.screenResolution, y * resolution / MapView.screenResolution};
    }
}
