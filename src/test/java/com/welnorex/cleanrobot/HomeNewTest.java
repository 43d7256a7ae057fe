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
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;
import com.welnorex.standin.Robot;
import com.welnorex.standin.RobotMap;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * The home screen for newer robots (ActivityHomeNew2), its map view, renderer and parser,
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
        // A static left from an earlier test is cleared, so this test's toasts are made for its
        // own app.
        ToastUtil.toastUtil = null;
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        ShadowNativeCaller.addRobot(ACCOUNT, SN, "V2.3.0");
    }

    @After
    public void tearDown() {
        Flow.end();
    }

    // ---- the jobs ----

    /** Selecting the robot starts global info, status and the map poll; status and faults show. */
    @Test
    public void connectShowsStatusAndFaults() {
        open();
        // 255 = 0xff is the mask asked for on connect. Spot mode asks 0x2ff (adds 0x200) and area
        // mode 0x1ff (adds 0x100).
        assertEquals(255, robot().map.requestedMask);
        assertTrue(robot().map.streaming);
        assertEquals(home.getString(R.string.clean_auto), Flow.text(home, R.id.home_status_text));
        assertEquals("00", Flow.text(home, R.id.home_tv_time));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_gif_battery).getVisibility()); // charging on the dock
        assertEquals(home.getString(R.string.eco), Flow.text(home, R.id.home_power_mode_text));

        Flow.click(home, R.id.home_clean_layout);
        ShadowNativeCaller.advance(3);
        sync();
        // Three units advanced read as time "03" and area "3.0".
        assertEquals("03", Flow.text(home, R.id.home_tv_time));
        assertEquals("3.0", Flow.text(home, R.id.home_area_num_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_img_battery).getVisibility());

        ShadowNativeCaller.setFault(SN, 1, 501);
        sync();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_rl_warn).getVisibility());
        assertEquals(home.getString(R.string.fault_wheel_up), Flow.text(home, R.id.home_tv_warn_tip));
        // Fault code 0 clears the warning bar.
        ShadowNativeCaller.setFault(SN, 0, 0);
        sync();
        assertEquals(View.GONE, home.findViewById(R.id.home_rl_warn).getVisibility());
    }

    /** Start, pause and stop in each mode, each through its own command. */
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

    /** Spot cleaning at a tapped point (DeviceMapIDNavigateMove) and its stop (3011). */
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
        // The tap is 60 px right of the view's centre, on its centre line. The asserts below
        // expect a target with x > 0 and y ≈ 0.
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

    /** Recharge, power mode, voice, the more grid (manual, quiet, twice, locate, update) and the map reset. */
    @Test
    public void rechargePowerVoiceAndMoreGrid() {
        ShadowNativeCaller.setFirmwareUpdate(SN, "V2.4.0", false);
        open();
        Flow.click(home, R.id.home_clean_layout);
        more(0);                                                   // manual control stops the clean first
        assertEquals(0, robot().workMode);
        assertEquals(ActivityDeviceManualControl.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming the controller stands for coming back from the manual control
        // screen.
        controller.pause().resume();                               // back from manual control
        sync();

        Flow.click(home, R.id.home_charge_layout);                 // recharge 3008
        confirm();
        assertEquals(5, robot().workMode);
        assertEquals(home.getString(R.string.pl_charge_cancel), Flow.text(home, R.id.home_charge_text));

        Flow.click(home, R.id.home_power_mode_layout);             // power mode 3044
        clickGrid(R.id.dialog_power_mode_grid_view, 2);
        assertEquals(3, robot().powerMode);
        assertEquals(home.getString(R.string.powerful), Flow.text(home, R.id.home_power_mode_text));

        Flow.click(home, R.id.home_more_layout);                   // voice 3027
        Flow.click(ShadowDialog.getLatestDialog(), R.id.home_voice_switch_layout);
        assertEquals(0, robot().voiceMode);
        assertEquals(0, home.mVoiceEnabled);

        more(4);                                                   // quiet hours 3035: on -> off, off -> on (asked first)
        assertEquals(0, robot().quietOn);
        more(4);
        confirm();
        assertEquals(1, robot().quietOn);
        more(5);                                                   // twice clean 3044: on -> off, off -> on (asked first)
        assertEquals(0, robot().repeatClean);
        more(5);
        confirm();
        assertEquals(1, robot().repeatClean);
        more(6);                                                   // locate 3040
        assertEquals(1, robot().locateCount);

        // the update flag of the robot's global info is stored on an io thread; a user sees it once it is
        for (int i = 0; i < 50 && home.getSharedPreferences("cleanRobot", 0).getInt("newVersion", 0) != 1; i++) {
            // This polls up to 50 × 100 ms, 5 s of real time. If the flag never lands, the loop
            // just ends and the dialog check below fails.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        more(7);                                                   // update: asks, then opens device management
        assertEquals(home.getString(R.string.has_new_dev_version), Flow.text(ShadowDialog.getLatestDialog(), R.id.my_dialog_tv_msg));
        confirm();
        // This reads the home activity's own shadow, which holds what that activity started.
        Intent manage = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDeviceManage.class.getName(), manage.getComponent().getClassName());
        assertTrue(manage.getBooleanExtra("update", false));

        Flow.click(home, R.id.home_more_layout);                   // reset the map 3504
        clickGrid(R.id.dialog_setting_grid_view, 0);
        confirm();
        assertEquals(2, robot().map.mapId);
        assertEquals(home.getString(R.string.reset_map_ok), ShadowToast.getTextOfLatestToast());
    }

    /** Global info, pose and charger become the view's grid, robot and charger; the cache replays. */
    @Test
    public void mapIsParsedAndReplayedFromCache() {
        open();
        MapRenderer renderer = home.mDrawMapApi.mapView.mapRenderer;
        assertEquals(1, home.mDrawMapApi.mapId);
        assertEquals(120, renderer.coverRenderer.mapWidth);
        assertEquals(100, renderer.coverRenderer.mapHeight);
        assertEquals(-1, renderer.coverRenderer.gridData[0]);
        // the sofa (x 0.5..1.3, y 0.2..1.0) is drawn where it stands, rows counted from minY
        int col = (int) ((0.9f - renderer.coverRenderer.minX) / RobotMap.RES);
        // The column is x = 0.9, the sofa's middle, and each cell is row × W + col with row = (y -
        // minY) / RES. y = 0.6 is inside the sofa and reads -1, like the grid's first cell. y =
        // -0.6 is outside and reads 1.
        assertEquals(-1, renderer.coverRenderer.gridData[(int) ((0.6f - renderer.coverRenderer.minY) / RobotMap.RES) * RobotMap.W + col]);
        assertEquals(1, renderer.coverRenderer.gridData[(int) ((-0.6f - renderer.coverRenderer.minY) / RobotMap.RES) * RobotMap.W + col]);
        float[] charger = at(renderer.chargeMarker, renderer.resolution);
        assertEquals(-2.7f, charger[0], 0.01f);
        assertEquals(0f, charger[1], 0.01f);

        Flow.click(home, R.id.home_clean_layout);
        ShadowNativeCaller.advance(2);
        sync();
        float[] pose = at(renderer.positionSprite, renderer.resolution);
        assertEquals(robot().map.pose[0], pose[0], 0.01f);
        assertEquals(robot().map.pose[1], pose[1], 0.01f);

        // the user leaves; next time the robot is offline, yet its last map shows
        controller.pause().stop();
        Flow.pass(500);
        ShadowNativeCaller.setRobotOnline(SN, false);
        Flow.launch();
        Flow.pass(2500);
        // The user is already logged in, so the relaunch goes from the splash straight to the
        // device list.
        open(Flow.next(ActivityDeviceList.class));
        renderer = home.mDrawMapApi.mapView.mapRenderer;
        assertEquals(1, home.mDrawMapApi.mapId);
        assertEquals(120, renderer.coverRenderer.mapWidth);
        assertEquals(-2.7f, at(renderer.chargeMarker, renderer.resolution)[0], 0.01f);
    }

    /** Areas are drawn (at most 10), saved with DeviceSetMapIDAreaCleanInfo (3502) and cleaned. */
    @Test
    public void areasEditSaveAndClean() {
        open();
        explore();
        Flow.click(home, R.id.home_area_image);
        sync();
        assertEquals(0x1ff, robot().map.requestedMask);
        assertEquals(35, robot().workMode);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_edit_layout).getVisibility());
        assertEquals(home.getString(R.string.area_set), Flow.text(home, R.id.home_status_text));

        // This is one more than the limit of 10, so the 11th add shows the limit toast.
        for (int i = 0; i < 11; i++) {
            Flow.click(home, R.id.home_add_layout);
        }
        assertEquals(home.getString(R.string.area_mage_save_limited), ShadowToast.getTextOfLatestToast());
        Flow.click(home, R.id.home_save_layout);
        sync();
        assertEquals(10, robot().map.areas.size());
        // Eight values are four corners as x, y pairs.
        assertEquals(8, robot().map.areas.get(0).points.length);
        // the 3502 reply: the saved areas come back into the view and the area controls show
        int fromRobot = 0;
        for (app.render.sprite.PoseEditor editor : home.mDrawMapApi.mapView.mapRenderer.areaList) {
            fromRobot += editor.mIsFromServer ? 1 : 0;
        }
        assertEquals(10, fromRobot);
        assertEquals(View.GONE, home.findViewById(R.id.home_edit_layout).getVisibility());
        assertEquals(home.getString(R.string.area_clean), Flow.text(home, R.id.home_status_text));

        Flow.click(home, R.id.home_clean_layout);
        assertMode(30, R.string.pause);
    }

    /** A virtual wall drawn while cleaning is saved with DeviceSetMapIDVirwallListInfo (3501); the clean goes on. */
    @Test
    public void virtualWallEditAndSave() {
        open();
        explore();
        assertEquals(View.GONE, home.findViewById(R.id.home_wall_layout).getVisibility()); // not on the dock
        Flow.click(home, R.id.home_clean_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_wall_layout).getVisibility());
        Flow.click(home, R.id.home_wall_image);
        sync();
        assertEquals(4, robot().workMode);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_edit_layout).getVisibility());
        assertEquals(home.getString(R.string.wall_set), Flow.text(home, R.id.home_status_text));

        Flow.click(home, R.id.home_add_layout);
        Flow.click(home, R.id.home_save_layout);
        sync();
        assertEquals(1, robot().map.walls.size());
        assertEquals(8, robot().map.walls.get(0).points.length);
        // the 3501 reply: the saved wall comes back into the view as the robot's
        assertTrue(home.mDrawMapApi.mapView.mapRenderer.wallList.get(0).mIsFromServer);
        assertEquals(View.GONE, home.findViewById(R.id.home_edit_layout).getVisibility());
        assertMode(1, R.string.pause);
    }

    /** The menu opens the menu screen; back (in auto mode) leaves to the launcher. */
    @Test
    public void menuOpensAndBackLeaves() {
        open();
        Flow.click(home, R.id.title_menu);
        assertEquals(ActivityHomeNewMenu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        back();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    // ---- the rules the jobs rest on ----

    /** Global info: sections read in bit order; those of a map without its head are dropped and the head asked for. */
    @Test
    public void maskedSectionsAndMapIdFilter() {
        open();
        MapRenderer renderer = home.mDrawMapApi.mapView.mapRenderer;
        // status, charger and pose of map 2 while the screen holds map 1
        robotSends(block(0x89, 7, 2, 1.5f, 1f));
        assertEquals(-2.7f, at(renderer.chargeMarker, renderer.resolution)[0], 0.01f);
        // 0x8b = 0x89 | 0x02, so the screen asks again with the head added.
        assertEquals(0x8b, robot().map.requestedMask);
        // with the head, map 2 is taken whole: its grid and its charger
        robotSends(block(0x0b, 8, 2, 1.5f, 1f));
        assertEquals(2, home.mDrawMapApi.mapId);
        assertEquals(20, renderer.coverRenderer.mapWidth);
        assertEquals("08", Flow.text(home, R.id.home_tv_time));
        assertEquals(1.5f, at(renderer.chargeMarker, renderer.resolution)[0], 0.01f);
        assertEquals(1f, at(renderer.chargeMarker, renderer.resolution)[1], 0.01f);
    }

    /** Area and spot need a mapped home; area cleaning needs an area, spot cleaning a tapped point. */
    @Test
    public void modesRefuseWhatTheyLack() {
        open();
        Flow.click(home, R.id.home_area_image);
        assertEquals(home.getString(R.string.clean_complete_area), ShadowToast.getTextOfLatestToast());
        Flow.click(home, R.id.home_spot_image);
        assertEquals(home.getString(R.string.clean_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(255, robot().map.requestedMask);

        explore();
        Flow.click(home, R.id.home_area_image);
        sync();
        back();                                                    // leaves the editor, stays in area mode
        Flow.click(home, R.id.home_clean_layout);
        assertEquals(home.getString(R.string.area_at_least), ShadowToast.getTextOfLatestToast());
        assertEquals(35, robot().workMode);
        back();                                                    // leaves area mode, after asking
        confirm();
        assertEquals(0, robot().workMode);

        Flow.click(home, R.id.home_spot_image);
        sync();
        Flow.click(home, R.id.home_clean_layout);
        assertEquals(home.getString(R.string.toast_set_point), ShadowToast.getTextOfLatestToast());
        assertEquals(14, robot().workMode);
    }

    // ---- helpers ----

    Robot robot() {
        return ShadowNativeCaller.robot(SN);
    }

    /** From the app's start: log in, connect the robot on the device list, and wait for its map. */
    void open() {
        open(Flow.login(ACCOUNT, PASSWORD));
    }

    void open(ActivityDeviceList list) {
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        Intent intent = shadowOf(Flow.app()).getNextStartedActivity();
        // Other intents started on the way are dropped until the home screen's appears.
        while (intent != null && !ActivityHomeNew2.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(Flow.app()).getNextStartedActivity();
        }
        assertNotNull("the device list did not open the home screen", intent);
        // The screen is started through Flow so its controller is kept for pause, resume and stop.
        controller = Flow.start(ActivityHomeNew2.class, intent);
        home = controller.get();
        // Under Robolectric the GL view gets no surface: hand the renderer its size as the display would.
        MapView map = home.mDrawMapApi.mapView;
        surface(map, map.getWidth(), map.getHeight());
        // The view may be laid out after this point, and each new layout hands the renderer its
        // size again.
        map.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> surface(map, r - l, b - t));
        // This runs 2.5 s on both clocks so the first map comes in before the test reads it.
        Flow.pass(2500);
        sync();
    }

    /** A global-info block as the robot sends it: status (cleanTime), a 20x10 head of mapId, charger and pose at (x, y). */
    static byte[] block(int mask, int cleanTime, int mapId, float x, float y) {
        // The largest block, with all four sections, is 2 + 40 + 232 + 16 + 20 = 310 bytes, which
        // fits in 512.
        ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.nativeOrder());
        // The mask leads as a short. The sections follow in bit order: 0x01, 0x02, 0x08, 0x80.
        b.putShort((short) mask);
        if ((mask & 0x01) != 0) {
            // Status is ten ints, and cleanTime is the second.
            b.putInt(1).putInt(cleanTime).putInt(4).putInt(0).putInt(1).putInt(0).putInt(2).putInt(1).putInt(0).putInt(0);
        }
        if ((mask & 0x02) != 0) {
            b.putInt(mapId).putInt(20).putInt(10).putFloat(-0.5f).putFloat(-0.25f).putFloat(0.5f).putFloat(0.25f).putFloat(0.05f);
            // 20 × 10 = 200 cell bytes, all set to 1.
            for (int i = 0; i < 200; i++) {
                b.put((byte) 1);
            }
        }
        if ((mask & 0x08) != 0) {
            b.putInt(mapId).putFloat(x).putFloat(y).putFloat(0f);
        }
        if ((mask & 0x80) != 0) {
            b.putInt(mapId).putFloat(x).putFloat(y).putFloat(0f).putInt(1);
        }
        Deflater deflater = new Deflater();
        // Only the b.position() bytes written go in, not the whole 512.
        deflater.setInput(b.array(), 0, b.position());
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        // Output is drained in 1024-byte chunks until the deflater has written all of it.
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        return out.toByteArray();
    }

    /** The library hands the app a map message (4016) as it does for the robot's. */
    void robotSends(byte[] data) {
        BridgeService.MessageJniCallback(4016, 1, null, data, data.length);
        // This lets the GL thread parse and the screen update before the caller asserts.
        Flow.pass(300);
        sync();
    }

    static void surface(MapView map, int width, int height) {
        // This runs on the GL thread, where the renderer's calls belong. No GL context exists, so
        // that argument is null.
        map.queueEvent(() -> map.mapRenderer.onSurfaceChanged(null, width, height));
    }

    /** Lets the robot's replies, the GL thread's parsing and the screen's updates all finish. */
    void sync() {
        // The 200 ms first let the robot's replies arrive.
        Flow.pass(200);
        // Three rounds cover main → GL → main hand-offs. Each round settles the main looper, then
        // waits until the GL thread has run everything queued before its latch.
        for (int i = 0; i < 3; i++) {
            Flow.settle();
            CountDownLatch latch = new CountDownLatch(1);
            home.mDrawMapApi.mapView.queueEvent(latch::countDown);
            try {
                // A GL thread that does not reach the latch within 10 s fails the test instead of
                // hanging it.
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
        // 40 units are enough for the robot to map the home and return, which the asserts below
        // check.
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
        Flow.click(dialog, R.id.my_dialog_btn_ok);
        sync();
    }

    void back() {
        // onBackPressed is called directly, and it may open a confirm dialog.
        home.onBackPressed();
        Flow.settle();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart make a tap, not a drag or long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Flow.settle();
    }

    /** The centre of a sprite's quad, in map units. */
    static float[] at(TexturedSprite sprite, float resolution) {
        // Only a shown sprite is measured.
        assertFalse(sprite.hidden);
        float x = 0, y = 0;
        for (int i = 0; i < 4; i++) {
            // Vertices are x, y pairs, and averaging the four corners gives the quad's centre.
            x += sprite.vertices[i * 2] / 4;
            y += sprite.vertices[i * 2 + 1] / 4;
        }
        // Screen units go back to map units by × resolution ÷ MapView.screenResolution.
        return new float[]{x * resolution / MapView.screenResolution, y * resolution / MapView.screenResolution};
    }
}
