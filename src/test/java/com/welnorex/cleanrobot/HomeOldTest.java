package com.welnorex.cleanrobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;
import com.welnorex.standin.Robot;
import com.welnorex.standin.RobotMap;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import app.map.BaseMapView;
import app.map.MapDataParseListener;
import app.map.MapView;
import app.render.sprite.PoseEditor;
import app.render.view.MapRenderer;
import app.robot.util.MapDataQueue;

/**
 * The home screen for older robots (ActivityHomeNew with app.map.MapView and its renderer), from
 * the app's start against the stand-in robot.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOldTest {

    static final String ACCOUNT = "old@example.com", PASSWORD = "secret12", SN = "SN-OLD-1";

    @Before
    public void setUp() {
        ShadowNativeCaller.reset();
        // static, as in a fresh process: a screen left open by an earlier test kept its mode
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        ShadowNativeCaller.addRobot(ACCOUNT, SN, "V1.1.0");
    }

    @After
    public void tearDown() {
        Flow.end();
    }

    // ---- the way there and helpers ----

    /** Login → device list → "Go to home" on an older robot opens this screen, map loaded. */
    static ActivityHomeNew openHome() {
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        ActivityHomeNew home = Flow.next(ActivityHomeNew.class);
        surface(home);
        drainMap(home);
        return home;
    }

    static Robot robot() {
        return ShadowNativeCaller.robot(SN);
    }

    static String text(ActivityHomeNew home, int id) {
        return Flow.text(home, id);
    }

    static void tap(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        Flow.settle();
    }

    /** Runs r on the map view's GL thread and waits for it (the host has no GPU, so no frames run). */
    static void onGl(ActivityHomeNew home, Runnable r) {
        CountDownLatch latch = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        home.mGlobalView.queueEvent(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                latch.countDown();
            }
        });
        try {
            assertTrue("GL thread stuck", latch.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError("on the GL thread", failure[0]);
        }
    }

    /** What the GL host does once the view has a surface: the renderer gets it and its size. */
    static void surface(ActivityHomeNew home) {
        MapView view = home.mGlobalView;
        onGl(home, () -> {
            view.renderer.onSurfaceCreated(null, null);
            view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        });
    }

    /** Waits until every map frame the stand-in sent has been parsed on the GL thread. */
    static void drainMap(ActivityHomeNew home) {
        Flow.pass(200); // the screen asks for the map on its own timer thread
        for (int round = 0; round < 3; round++) {
            Flow.settle();
            MapDataQueue queue = home.msg_map;
            long end = System.currentTimeMillis() + 10000;
            while (queue != null && queue.head != queue.tail && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            onGl(home, () -> { });
        }
        Flow.settle();
    }

    /** One frame of the renderer, as the GL thread would draw it. */
    static void drawFrame(ActivityHomeNew home) {
        onGl(home, () -> home.mGlobalView.renderer.onDrawFrame(null));
    }

    /** Screen point (in the map view) of a point in normalized device coordinates; at zoom 1 unpanned these are view units. */
    static float[] screenOf(float wx, float wy) {
        float outline = MapView.viewMaxOutLine;
        return new float[]{(wx + 1) / 2 * outline - (outline - MapView.viewWidth) / 2f,
                (1 - wy) / 2 * outline - (outline - MapView.viewHeight) / 2f};
    }

    static void touch(MapView view, int action, long down, long at, float[] p) {
        MotionEvent e = MotionEvent.obtain(down, at, action, p[0], p[1], 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A short tap: down and up within the 100 ms the view takes for a tap. */
    static void tapMap(MapView view, float[] p) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, p);
        touch(view, MotionEvent.ACTION_UP, t, t + 20, p);
    }

    static void drag(MapView view, float[] from, float[] to) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, from);
        touch(view, MotionEvent.ACTION_MOVE, t, t + 200, to);
        touch(view, MotionEvent.ACTION_UP, t, t + 400, to);
    }

    static void confirm(ActivityHomeNew home) {
        assertTrue(home.myDialog.dialog.isShowing());
        tap(home.myDialog.dialog_btn_OK);
    }

    /** The robot cleans the whole home once with an auto clean and docks: the map is complete. */
    static void mapWholeHome(ActivityHomeNew home) {
        Flow.click(home, R.id.home_iv_clean);
        ShadowNativeCaller.advance(40);
        Flow.settle();
        assertEquals(0, robot().workMode);
        drainMap(home);
    }

    // ---- the jobs ----

    /** On open: status (3002) shown; an alarm (3004) shows the banner, whose button stops the clean. */
    @Test
    public void statusAndAlarm() {
        ActivityHomeNew home = openHome();
        assertEquals(home.getString(R.string.clean_auto), text(home, R.id.home_tv_clean_mode));
        assertEquals(home.getString(R.string.start), text(home, R.id.home_tv_clean));
        assertEquals(View.VISIBLE, home.home_gif_battery.getVisibility()); // docked: charging animation

        Flow.click(home, R.id.home_iv_clean);
        ShadowNativeCaller.advance(3);
        Flow.settle();
        assertEquals("03", text(home, R.id.home_tv_clean_time));
        assertEquals(300, robot().cleanSize);
        assertEquals("3.0", text(home, R.id.home_tv_clean_area)); // cleanSize / 100, one decimal
        assertEquals(View.VISIBLE, home.home_img_battery.getVisibility()); // off the dock: level icon
        assertEquals(View.GONE, home.home_rl_warn.getVisibility());

        ShadowNativeCaller.setFault(SN, 3, 2101);
        Flow.settle();
        assertEquals(View.VISIBLE, home.home_rl_warn.getVisibility());
        assertEquals(home.getString(R.string.duandian_back), text(home, R.id.home_tv_warn));
        assertEquals(home.getString(R.string.cancel_task), text(home, R.id.btn_connect_again));
        Flow.click(home, R.id.btn_connect_again);
        assertEquals(0, robot().workMode);
        assertEquals(home.getString(R.string.start), text(home, R.id.home_tv_clean));
    }

    /** Start, pause and stop in the modes the screen offers; labels follow the robot's mode. */
    @Test
    public void startPauseStopEachMode() {
        ActivityHomeNew home = openHome();
        // auto: start, pause, resume
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(1, robot().workMode);
        assertEquals(home.getString(R.string.pause), text(home, R.id.home_tv_clean));
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(4, robot().workMode);
        assertEquals(home.getString(R.string.start), text(home, R.id.home_tv_clean));
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(1, robot().workMode);

        // mopping from the more popup: starts (3042), pauses with the clean button, back stops it
        Flow.click(home, R.id.home_iv_more);
        tap(home.moreWindow.getContentView().findViewById(R.id.home_rl_more_mopping));
        assertEquals(36, robot().workMode);
        assertEquals(home.getString(R.string.mopping), text(home, R.id.home_tv_clean_mode));
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(37, robot().workMode);
        assertEquals(home.getString(R.string.start), text(home, R.id.home_tv_clean));
        home.onBackPressed();
        confirm(home);
        assertEquals(0, robot().workMode);
        assertEquals(home.getString(R.string.clean_auto), text(home, R.id.home_tv_clean_mode));

        // corners (3041) and spiral (3043): started from the popup, stopped with the clean button
        int[][] modes = {{R.id.home_rl_more_corners, 25, R.string.corners}, {R.id.home_rl_more_puntual, 20, R.string.puntual}};
        for (int[] m : modes) {
            Flow.click(home, R.id.home_iv_more);
            tap(home.moreWindow.getContentView().findViewById(m[0]));
            assertEquals(m[1], robot().workMode);
            assertEquals(home.getString(m[2]), text(home, R.id.home_tv_clean_mode));
            assertEquals(home.getString(R.string.pause), text(home, R.id.home_tv_clean));
            Flow.click(home, R.id.home_iv_clean);
            assertEquals(0, robot().workMode);
            assertEquals(home.getString(R.string.clean_auto), text(home, R.id.home_tv_clean_mode));
            assertEquals(home.getString(R.string.start), text(home, R.id.home_tv_clean));
        }
    }

    /** Recharge and its cancel, power mode, and the more popup's actions. */
    @Test
    public void rechargePowerAndMore() {
        ActivityHomeNew home = openHome();
        Flow.click(home, R.id.home_iv_clean);
        Flow.click(home, R.id.home_iv_charge);
        assertEquals(home.getString(R.string.dialog_charge), home.myDialog.messageView.getText().toString());
        confirm(home);
        assertEquals(5, robot().workMode);
        assertEquals(home.getString(R.string.pl_charge_cancel), text(home, R.id.home_tv_charge));
        Flow.click(home, R.id.home_iv_charge);
        confirm(home);
        assertEquals(0, robot().workMode);
        assertEquals(home.getString(R.string.charge), text(home, R.id.home_tv_charge));

        Flow.click(home, R.id.home_iv_eco);
        tap(home.cleanPreferencePopupWindow.getContentView().findViewById(R.id.home_rl_pop_powerful));
        assertEquals(3, robot().powerMode);
        assertEquals(home.getString(R.string.powerful), text(home, R.id.home_tv_eco));

        Flow.click(home, R.id.home_iv_more);
        View more = home.moreWindow.getContentView();
        tap(more.findViewById(R.id.home_img_voice_btn));
        assertEquals(0, robot().voiceMode);
        tap(more.findViewById(R.id.home_rl_more_quiet)); // on: turns off at once
        assertEquals(0, robot().quietOn);
        tap(more.findViewById(R.id.home_rl_more_quiet)); // off: asks first
        confirm(home);
        assertEquals(1, robot().quietOn);
        tap(more.findViewById(R.id.home_rl_more_loc));
        assertEquals(1, robot().locateCount);
        tap(more.findViewById(R.id.home_rl_more_twice)); // twice-clean is on: turns it off
        assertEquals(0, robot().repeatClean);
        tap(more.findViewById(R.id.home_rl_more_twice)); // off: asks first
        assertEquals(home.getString(R.string.dialog_clean_twice), home.myDialog.messageView.getText().toString());
        confirm(home);
        assertEquals(1, robot().repeatClean);
        tap(more.findViewById(R.id.home_rl_more_update));
        assertEquals(home.getString(R.string.the_latest_version), ShadowToast.getTextOfLatestToast());
        tap(more.findViewById(R.id.home_rl_more_manual));
        Flow.next(ActivityDeviceManualControl.class);
    }

    /** Map frames become the grid texture, robot and charger sprites; the renderer draws them. */
    @Test
    public void mapFramesReachTheRenderer() {
        ActivityHomeNew home = openHome();
        MapRenderer r = home.mGlobalView.renderer;
        assertTrue(home.mGlobalView.hasMapData());
        assertEquals(RobotMap.W, r.vertexRenderer.mapWidth);
        assertEquals(RobotMap.H, r.vertexRenderer.mapHeight);
        assertEquals(RobotMap.RES, r.scale, 1e-6);
        // the stand-in's sofa is dark where the robot's coordinates put it, the floor beside it light
        assertEquals((byte) 0x7b, cell(r, RobotMap.MIN_X + 78.5f * RobotMap.RES, RobotMap.MAX_Y - 38.5f * RobotMap.RES));
        assertEquals((byte) 0xf5, cell(r, RobotMap.MIN_X + 60.5f * RobotMap.RES, RobotMap.MAX_Y - 38.5f * RobotMap.RES));
        float unit = BaseMapView.screenResolution / RobotMap.RES;
        float[] charger = robot().map.charger;
        assertEquals(charger[0] * unit, MapRenderer.tempPose[0], 1e-4); // the robot sits on its dock
        assertEquals(charger[0] * unit, (r.wallLineLayer.vertices[0] + r.wallLineLayer.vertices[4]) / 2, 1e-4);
        assertEquals(charger[1] * unit, (r.wallLineLayer.vertices[1] + r.wallLineLayer.vertices[3]) / 2, 1e-4);

        // cleaning: the pose (4003) and path segments (4008) follow the robot and paint the cleaned floor
        Flow.click(home, R.id.home_iv_clean);
        ShadowNativeCaller.advance(2);
        drainMap(home);
        float[] pose = robot().map.pose.clone();
        assertEquals(pose[0] * unit, MapRenderer.tempPose[0], 1e-4);
        assertEquals(pose[1] * unit, MapRenderer.tempPose[1], 1e-4);
        assertEquals((byte) 0xe5, cell(r, pose[0], pose[1]));
        drawFrame(home);
        assertFalse(r.vertexRenderer.dataChanged); // the frame took the grid as its texture

        // home, then a new auto clean: an older robot maps afresh (4007), the screen clears and reloads
        Flow.click(home, R.id.home_iv_charge);
        confirm(home);
        ShadowNativeCaller.advance(1);
        Flow.settle();
        assertEquals(0, robot().workMode);
        Flow.click(home, R.id.home_iv_clean);
        drainMap(home);
        drainMap(home);
        assertTrue(home.mGlobalView.hasMapData());
        assertEquals((byte) 0xf5, cell(r, pose[0], pose[1]));
    }

    /** The grid texture's colour byte (red) at a point of the robot's map, by the renderer's own indexing. */
    static byte cell(MapRenderer r, float x, float y) {
        int col = (int) ((x - r.vertexRenderer.minX) / r.vertexRenderer.mResolution);
        int row = (int) ((y - r.vertexRenderer.minY) / r.vertexRenderer.mResolution);
        return r.vertexRenderer.pixelData[(row * r.vertexRenderer.mapWidth + col) * 4];
    }

    /** Virtual walls: load, add, move, save (3039), delete one. */
    @Test
    public void virtualWalls() {
        ActivityHomeNew home = openHome();
        Flow.click(home, R.id.home_iv_clean);
        Flow.click(home, R.id.home_button_mode_area);
        drainMap(home);
        assertEquals(home.getString(R.string.wall_manager), text(home, R.id.home_tv_clean_mode));
        assertEquals(View.VISIBLE, home.home_ll_vwall_plan.getVisibility());
        MapView view = home.mGlobalView;

        Flow.click(home, R.id.home_iv_wall_add);
        assertEquals(1, view.getSettingVWallNum());
        PoseEditor wall = firstWall(view);
        float[] before = wall.mPose.clone();
        // drag the new wall by its middle
        float cx = (before[0] + before[4]) / 2, cy = (before[1] + before[5]) / 2;
        drag(view, screenOf(cx, cy), screenOf(cx + 0.1f, cy - 0.1f));
        assertEquals(before[0] + 0.1f, wall.mPose[0], 0.01f);
        assertEquals(before[1] - 0.1f, wall.mPose[1], 0.01f);
        // and resize it by its lower right corner
        float width = wall.mPose[4] - wall.mPose[0];
        drag(view, screenOf(wall.mPose[4], wall.mPose[5]), screenOf(wall.mPose[4] + 0.05f, wall.mPose[5]));
        assertEquals(width + 0.05f, wall.mPose[4] - wall.mPose[0], 0.01f);

        // ten at most
        for (int i = 1; i < 10; i++) {
            Flow.click(home, R.id.home_iv_wall_add);
        }
        assertEquals(10, view.getSettingVWallNum());
        Flow.click(home, R.id.home_iv_wall_add);
        assertEquals(10, view.getSettingVWallNum());
        assertEquals(home.getString(R.string.vwall_mage_save_limited), ShadowToast.getTextOfLatestToast());
        drawFrame(home); // walls and the active one's handles

        Flow.click(home, R.id.home_iv_wall_save);
        drainMap(home);
        assertEquals(10, robot().map.walls.size());
        float unitToMap = RobotMap.RES / BaseMapView.screenResolution;
        assertEquals(wall.mPose[0] * unitToMap, robot().map.walls.get(0).points[0], 1e-3);
        assertEquals(wall.mPose[4] * unitToMap, robot().map.walls.get(0).points[4], 1e-3);
        assertFalse(view.isVWallChanged());
        assertEquals(1, robot().workMode); // the clean paused for the editor goes on

        // back and in again: the saved wall comes from the robot (3038); its delete marker removes it
        home.onBackPressed();
        Flow.settle();
        Flow.click(home, R.id.home_button_mode_area);
        drainMap(home);
        wall = firstWall(view);
        assertTrue(wall.mIsFromServer);
        float[] p = wall.mPose;
        float cx2 = (p[0] + p[4]) / 2, cy2 = (p[1] + p[5]) / 2;
        tapMap(view, screenOf(cx2, cy2)); // selects it
        assertTrue(wall.mIsActive);
        tapMap(view, screenOf((p[4] + p[0]) / 2, p[1] + PoseEditor.handleSize * BaseMapView.screenResolution));
        Flow.settle();
        assertEquals(9, robot().map.walls.size());
    }

    /** Area cleaning: a running auto clean stops; add an area on the map, save it (3032), clean it (3009). */
    @Test
    public void areaCleaning() {
        ActivityHomeNew home = openHome();
        mapWholeHome(home);
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(1, robot().workMode);
        Flow.click(home, R.id.home_iv_mode_area_choose);
        assertEquals(0, robot().workMode);
        ShadowNativeCaller.advance(0); // the robot reports its status
        drainMap(home);
        assertEquals(home.getString(R.string.area_set), text(home, R.id.home_tv_clean_mode));
        MapView view = home.mGlobalView;
        Flow.click(home, R.id.home_iv_wall_add);
        assertEquals(1, view.getSettingVWallNum());
        drawFrame(home); // the area editor
        Flow.click(home, R.id.home_iv_wall_save);
        drainMap(home);
        assertEquals(1, robot().map.areas.size());

        home.onBackPressed(); // leaves the editor for area cleaning
        Flow.settle();
        assertEquals(home.getString(R.string.area_clean), text(home, R.id.home_tv_clean_mode));
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(30, robot().workMode);
        assertEquals(home.getString(R.string.pause), text(home, R.id.home_tv_clean));
    }

    /** Navigation: tap a point on the map, then start; the robot heads there (3011). */
    @Test
    public void navigateToTappedPoint() {
        ActivityHomeNew home = openHome();
        mapWholeHome(home);
        Flow.click(home, R.id.home_button_mode_point);
        drainMap(home);
        assertEquals(home.getString(R.string.clean_navigation), text(home, R.id.home_tv_clean_mode));
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(home.getString(R.string.toast_set_point), ShadowToast.getTextOfLatestToast());

        float unit = BaseMapView.screenResolution / RobotMap.RES;
        tapMap(home.mGlobalView, screenOf(1.0f * unit, 0.5f * unit));
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(7, robot().workMode);
        assertArrayEquals(new float[]{1.0f, 0.5f}, robot().map.target, 0.01f);
        assertEquals(home.getString(R.string.pause), text(home, R.id.home_tv_clean));
    }

    /** The menu button opens the menu screen. */
    @Test
    public void menuOpensMenuScreen() {
        ActivityHomeNew home = openHome();
        Flow.click(home, R.id.home_rl_img_menu);
        Flow.next(ActivityHomeNewMenu.class);
    }

    // ---- the rules the jobs rest on ----

    /** 4001 parsing: header and grid must agree; the same frame twice is parsed once; a 0x0 map is empty. */
    @Test
    public void globalMapHeaderAndGrid() {
        ActivityHomeNew home = openHome();
        MapView view = home.mGlobalView;
        StringBuilder calls = new StringBuilder();
        view.setMapDataParseListener(new MapDataParseListener() {
            public void onMapParseFailed() {
                calls.append("failed ");
            }

            public void onMapParsed(boolean hasCells) {
                calls.append("parsed:").append(hasCells).append(' ');
            }

            public void onMapReady() {
                calls.append("ready ");
            }
        });
        view.clearMap(true);
        view.updateGlobalMap(frame(4, 3, 0.1f, new byte[11])); // one cell short
        assertFalse(view.hasMapData());
        byte[] good = frame(4, 3, 0.1f, new byte[]{-1, -1, -1, -1, -1, 1, 0, -1, -1, -1, -1, -1});
        view.updateGlobalMap(good);
        view.updateGlobalMap(good);
        assertTrue(view.hasMapData());
        assertEquals(4, view.renderer.vertexRenderer.mapWidth);
        assertEquals(0.1f, view.renderer.scale, 1e-6);
        assertEquals(-1f, view.renderer.vertexRenderer.minX, 1e-6);
        assertEquals(-0.7f, view.renderer.vertexRenderer.maxY, 1e-6);
        assertEquals((byte) 0xf5, view.renderer.vertexRenderer.pixelData[5 * 4]); // floor
        assertEquals((byte) 0xda, view.renderer.vertexRenderer.pixelData[6 * 4]); // unknown
        assertEquals((byte) 0x7b, view.renderer.vertexRenderer.pixelData[7 * 4]); // wall
        view.updateGlobalMap(frame(0, 0, 0.1f, new byte[0]));
        assertEquals("failed parsed:true ready parsed:false ready ", calls.toString());
    }

    /** A zlib-deflated 4001 payload: sizes, bounds (-1, -1)..(sx*res-1, sy*res-1), resolution, grid. */
    static byte[] frame(int sx, int sy, float res, byte[] grid) {
        ByteBuffer b = ByteBuffer.allocate(40 + grid.length).order(ByteOrder.nativeOrder());
        b.putInt(sx).putInt(sy).putFloat(-1f).putFloat(-1f).putFloat(sx * res - 1f).putFloat(sy * res - 1f)
                .putFloat(0f).putFloat(res).putInt(0).putInt(0).put(grid);
        Deflater d = new Deflater();
        d.setInput(b.array());
        d.finish();
        byte[] out = new byte[b.capacity() + 64];
        int n = d.deflate(out);
        d.end();
        return java.util.Arrays.copyOf(out, n);
    }

    /** px↔map: a tap where the robot is drawn gives the robot's map position, panned and zoomed too. */
    @Test
    public void screenAndMapConvert() {
        ActivityHomeNew home = openHome();
        MapView view = home.mGlobalView;
        MapRenderer r = view.renderer;
        Flow.click(home, R.id.home_iv_clean);
        ShadowNativeCaller.advance(1);
        drainMap(home);
        float[] pose = robot().map.pose;
        for (float[] zoomAndPan : new float[][]{{1f, 0f, 0f}, {2f, 30f, -12f}}) {
            r.zoom = zoomAndPan[0];
            r.offsetX = zoomAndPan[1];
            r.offsetY = zoomAndPan[2];
            r.updateMatrix();
            // where the renderer draws the robot (view units through the view matrix), in screen pixels
            float[] ndc = new float[4];
            android.opengl.Matrix.multiplyMV(ndc, 0, MapRenderer.matrix, 0,
                    new float[]{MapRenderer.tempPose[0], MapRenderer.tempPose[1], 0, 1}, 0);
            view.coverNavigationPoint(screenOf(ndc[0], ndc[1])[0], screenOf(ndc[0], ndc[1])[1]);
            assertEquals(pose[0], view.getSettingNavigationPose()[0], 1e-3);
            assertEquals(pose[1], view.getSettingNavigationPose()[1], 1e-3);
        }
    }

    /** The wall editor's hit tests: corners, the delete marker, inside/outside, and only when active. */
    @Test
    public void editorHitTests() {
        ActivityHomeNew home = openHome();
        float sr = BaseMapView.screenResolution;
        PoseEditor e = new PoseEditor(home);
        float[] robotAt = {5f, 5f}; // far away: the new wall stays where it is put
        e.initWithPose(true, 1, 0.05f, new float[]{0.1f, 0.3f}, robotAt, robotAt);
        float[] p = e.mPose; // left 0.1, top 0.3, right 0.26, bottom 0.14
        assertEquals(-1, e.findCornerAt(p[4], p[5])); // not selected yet
        e.mIsActive = true;
        assertTrue(e.containsPoint(0.18f, 0.2f));
        assertTrue(e.containsPoint(p[4], p[5])); // the edge counts
        assertFalse(e.containsPoint(0.3f, 0.2f));
        assertEquals(2, e.findCornerAt(p[4] + 0.02f, p[5] - 0.02f));
        assertEquals(0, e.findCornerAt(p[0], p[1]));
        assertEquals(-1, e.findCornerAt(0.18f, 0.2f));

        e.dragCorner(new float[]{0f, 0f}, new float[]{0.5f, -0.5f}); // corner 0 dragged past corner 2
        assertEquals(0.04f, p[4] - p[0], 1e-5); // kept at the wall's least size
        assertEquals(0.04f, p[1] - p[5], 1e-5);

        assertEquals(4, e.findCornerAt((p[0] + p[4]) / 2, p[1] + PoseEditor.handleSize * sr));
        assertEquals(-1, e.selectedIndex); // deleted: its slot is free

        // a new wall put on the robot moves beside it
        PoseEditor onRobot = new PoseEditor(home);
        float[] robot = {0.15f, 0.25f};
        onRobot.initWithPose(true, 1, 0.05f, new float[]{0.1f, 0.3f}, robot, robot);
        assertFalse(onRobot.containsPoint(robot[0], robot[1]));
    }

    static PoseEditor firstWall(MapView view) {
        for (PoseEditor e : view.renderer.walls) {
            if (e.selectedIndex != -1) {
                return e;
            }
        }
        return null;
    }
}
