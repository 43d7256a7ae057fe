/*
 * Robolectric tests that drive the app from its launcher, through the Flow helper, against
 * accounts and robots registered in ShadowNativeCaller. Each test seeds that state, logs in, and
 * then checks one part of the app: the device list, opening or deleting a robot, logout, the
 * app-update prompt, first-run help, or adding a robot over its Wi-Fi hotspot. ShadowNativeCaller
 * and AppCache are static and are reset before each test, and Flow.end closes every screen after
 * it. The helpers at the end fake the phone's Wi-Fi, connectivity and location services and
 * broadcast the change, so that open screens react as they would on a device.
 */
package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceUtil;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;
import app.robot.util.WifiUtils;

/** The device list and the Wi-Fi setup of a new robot, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Every test logs in with this pair, and setUp registers it again after each reset.
     */
    static final String ACCOUNT = "list@example.com", PASSWORD = "secret12";
    /**
     * Built from the app's own robot prefix, so the setup screens treat a network with this name
     * as a robot's hotspot.
     */
    static final String HOTSPOT = WifiUtils.ssidPrefix + "5A1B";

    @Before
    public void setUp() {
        // ShadowNativeCaller is used only through static calls, so its accounts and robots would
        // carry over between tests without this reset.
        ShadowNativeCaller.reset();
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        // A fresh process: nothing selected, no failed setups yet.
        AppCache.clear();
        AppCache.configTimes = 0;
    }

    @After
    public void tearDown() {
        // Closes the activities this test opened and drains what they queued, so their pending
        // replies cannot land in the next test.
        Flow.end();
    }

    // ---- the list ----

    @Test
    public void list_showsTheAccountsRobotsAsPages_andTheCachedOnesWithoutTheCloud() {
        // Robots show in the order they were added, so page 0 is SN-A and page 1 is SN-B.
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-A", "V1.1.0");
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-B", "V1.1.0");
        // Only SN-A gets an alias, so the title shows "Kitchen" on page 0 and falls back to the
        // serial "SN-B" on page 1.
        ShadowNativeCaller.setAlias("SN-A", "Kitchen");

        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        assertEquals(list.getString(R.string.device_list), Flow.text(list, R.id.devicelist_tv_title_text));
        // One page per bound robot: two robots give an adapter count of 2.
        assertEquals(2, pager(list).getAdapter().getCount());
        // the pager stands alone in its place, with no label beside it
        ViewGroup box = (ViewGroup) list.findViewById(R.id.rl_devicelist_viewPager);
        assertEquals(1, box.getChildCount());
        assertSame(pager(list), box.getChildAt(0));
        assertEquals("Kitchen", Flow.text(list, R.id.devicelist_tv_title));
        pager(list).setCurrentItem(1);
        assertEquals("SN-B", Flow.text(list, R.id.devicelist_tv_title));

        // The next start (logged in) shows the robots at once, from the cache, with the cloud gone.
        ShadowNativeCaller.setOnline(false);
        // With ShadowNativeCaller offline, the list can only come from what the first login
        // cached.
        Flow.launch();
        // 2500 ms covers the splash; a logged-in start then goes straight to the device list.
        Flow.pass(2500);
        list = Flow.next(ActivityDeviceList.class);
        assertEquals(2, pager(list).getAdapter().getCount());
        assertEquals("Kitchen", Flow.text(list, R.id.devicelist_tv_title));
        // With robots on the list, the shared bottom button reads "go to home" and not the
        // how-to-connect text.
        assertEquals(list.getString(R.string.go_to_home), Flow.text(list, R.id.devicelist_btn_in_or_howto_connect));
    }

    // ---- open a device ----

    @Test
    public void open_selectsTheRobotAndOpensTheHomeItsVersionCallsFor() {
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-N", "V1.2.0");
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);

        // The same button opens the robot on the current page, here page 0.
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        assertEquals("SN-N", ShadowNativeCaller.selectedSn());
        assertEquals("SN-N", AppCache.deviceSn);
        assertEquals("V1.2.0", AppCache.deviceVersion);
        // V1.2.0 has minor version 2, which is enough for the newer home.
        assertEquals(ActivityHomeNew2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    /** Version routing (minor version 2 and up: the newer home) and the old device's caches going on a change. */
    @Test
    public void open_routesByVersion_andClearsTheOldDevicesCachesOnlyWhenTheDeviceChanges() {
        // Minor version 1 is below 2, so this robot routes to the older home.
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-OLD", "V1.1.9");
        int newer = ShadowNativeCaller.addRobot(ACCOUNT, "SN-NEW", "V1.10.0");

        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        assertEquals(ActivityHomeNew.class.getName(), nextStarted().getComponent().getClassName());
        // What the home screen keeps for this robot.
        PreferenceUtil.putInt(list, "cleanRobot", "voiceMode", 2);
        CacheUtil.serialize(new ArrayList<>(), list, "planTimeFile");
        CacheUtil.serialize(new ArrayList<>(), list, "globalMap");

        // The same robot again: its caches stay.
        list = relaunch();
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        assertEquals(ActivityHomeNew.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(list.getSharedPreferences("cleanRobot", 0).contains("voiceMode"));
        assertNotNull(CacheUtil.deserialize(list, "planTimeFile"));

        // Another robot: the old one's caches go and the new one is remembered.
        list = relaunch();
        // Moves to page 1, SN-NEW, so the selected device now changes.
        pager(list).setCurrentItem(1);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        assertEquals(ActivityHomeNew2.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("SN-NEW", ShadowNativeCaller.selectedSn());
        assertFalse(list.getSharedPreferences("cleanRobot", 0).contains("voiceMode"));
        assertNull(CacheUtil.deserialize(list, "planTimeFile"));
        assertNull(CacheUtil.deserialize(list, "globalMap"));
        // The remembered id is the one addRobot returned for SN-NEW, not its serial.
        assertEquals(newer, list.getSharedPreferences("appConfigue", 0).getInt("cacheDevId", 0));
    }

    // ---- delete a device ----

    @Test
    public void delete_confirmRemovesThePageTheBindingAndTheCachedEntry() {
        // Keeps SN-A's id so the test can check that the account's binding to it is gone.
        int first = ShadowNativeCaller.addRobot(ACCOUNT, "SN-A", "V1.1.0");
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-B", "V1.1.0");
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);

        // Delete acts on the current page, which is page 0 (SN-A).
        Flow.click(list, R.id.devicelist_img_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.sure_delete), Flow.text(dialog, R.id.my_dialog_tv_msg));
        Flow.click(dialog, R.id.my_dialog_btn_ok);

        assertFalse(ShadowNativeCaller.account(ACCOUNT).devices.contains(first));
        assertEquals(1, pager(list).getAdapter().getCount());
        // After the delete, the one remaining page shows SN-B.
        assertEquals("SN-B", Flow.text(list, R.id.devicelist_tv_title));
        // The cached list shrinks as well, so a later offline start cannot bring the deleted robot
        // back.
        List<?> cached = CacheUtil.readList(list, "deviceList");
        assertEquals(1, cached.size());
    }

    // ---- log out ----

    @Test
    public void logout_confirmEndsTheSessionAndGoesBackToLogin() {
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-A", "V1.1.0");
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);

        // The back area asks to log out rather than leaving the screen.
        Flow.click(list, R.id.devicelist_rl_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.sure_login_quit), Flow.text(dialog, R.id.my_dialog_tv_msg));
        Flow.click(dialog, R.id.my_dialog_btn_ok);

        // Flow.next fails the test unless the login screen was started.
        Flow.next(ActivityWelcome.class);
        assertTrue(list.isFinishing());
        // The next start asks for a login again.
        assertNotNull(Flow.toLogin());
    }

    // ---- app update ----

    @Test
    public void update_newerAppVersionShowsTheUpdateDialog_forcedOnlyTheStoreButton() {
        // A newer, unforced version: the dialog keeps its cancel button.
        ShadowNativeCaller.setNewestApp("1.0.1", false);
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(list.getString(R.string.has_new_version), Flow.text(dialog, R.id.my_dialog_tv_msg));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.my_dialog_btn_cancel).getVisibility());
        Flow.click(dialog, R.id.my_dialog_btn_ok);
        // OK opens a store link whose id parameter is this app's package name.
        assertTrue(nextStarted().getDataString().endsWith("id=" + list.getPackageName()));

        // A forced version uses a different dialog layout that has no cancel button.
        ShadowNativeCaller.setNewestApp("2.0.0", true);
        list = relaunch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(list.getString(R.string.has_new_version), Flow.text(dialog, R.id.dialog_kickout_tv_msg));
        assertNull(dialog.findViewById(R.id.my_dialog_btn_cancel));
        // The forced flag is stored as 1 under "is_force".
        assertEquals(1, list.getSharedPreferences("cleanRobot", 0).getInt("is_force", 0));
        // The button starts an ACTION_VIEW intent, but the dialog stays showing, so a forced
        // update cannot be dismissed.
        Flow.click(dialog, R.id.dialog_cp_btn_kik);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertTrue(dialog.isShowing());
    }

    // ---- add a robot over Wi-Fi ----

    @Test
    public void addRobot_overWifi_fromTheNoWifiScreenToItsHome() {
        // Registers a robot that answers on its hotspot, so the setup can complete.
        ShadowNativeCaller.addApRobot("SN-NEW", "V1.2.0");
        permitLocation();
        // null means Wi-Fi off with mobile data active, which leads to the no-Wi-Fi screen.
        wifi(null);
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        // With no robots, the first-run hint covers the list and has to be dismissed first.
        Flow.click(list, R.id.title_tv_know_connect);

        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        ActivityNoWifiNetSetting noWifi = Flow.next(ActivityNoWifiNetSetting.class);
        // The next button stays disabled until the phone joins a Wi-Fi network.
        assertFalse(noWifi.findViewById(R.id.net_setting_btn).isEnabled());
        // wifi() broadcasts the connectivity change, and the open screen re-checks and enables its
        // button.
        wifi("HomeNet", HOTSPOT);
        assertTrue(noWifi.findViewById(R.id.net_setting_btn).isEnabled());
        Flow.click(noWifi, R.id.net_setting_btn);

        ActivityConfigGifGuide guide = Flow.next(ActivityConfigGifGuide.class);
        // The guide's confirm box is locked while the animation plays.
        assertFalse(guide.findViewById(R.id.guide_rl_guide).isEnabled());
        // After 4500 ms the countdown shows "(0s)", but next stays disabled until the box is
        // ticked.
        Flow.pass(4500);
        assertEquals("(0s)", Flow.text(guide, R.id.guide_time));
        assertFalse(guide.findViewById(R.id.guide_btn_next).isEnabled());
        Flow.click(guide, R.id.guide_rl_guide);
        assertTrue(guide.findViewById(R.id.guide_btn_next).isEnabled());
        Flow.click(guide, R.id.guide_btn_next);

        ActifityConfigWifi wifiScreen = Flow.next(ActifityConfigWifi.class);
        // The SSID field is filled from the network the phone is currently joined to.
        assertEquals("HomeNet", Flow.text(wifiScreen, R.id.wifi_device_et_ssid));
        Flow.type(wifiScreen, R.id.wifi_device_et_psw, "homepass1");
        Flow.click(wifiScreen, R.id.net_setting_btn);

        // The configuring screen asks to join the robot's hotspot in the Wi-Fi settings.
        ActivityController<ActivityConfigingAP3> configuring = Flow.nextKept(ActivityConfigingAP3.class);
        // Confirming the dialog sends the user to the system Wi-Fi settings.
        Flow.click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_confirm);
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        // The phone is now on the hotspot, with the home network still in range.
        wifi(HOTSPOT, "HomeNet");
        // Pausing and resuming mimics returning from the settings screen, so the configuring
        // screen reads the new connection.
        configuring.pause().resume();
        // 6000 ms lets the exchange with the robot and the cloud binding finish.
        Flow.pass(6000);

        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.dialog_confige_success), Flow.text(success, R.id.dialog_set_tv_msg));
        // The robot received the home network's name, and the account is now bound to it.
        assertEquals("HomeNet", ShadowNativeCaller.robot("SN-NEW").wifiSsid);
        assertTrue(ShadowNativeCaller.account(ACCOUNT).devices.contains(ShadowNativeCaller.robot("SN-NEW").devid));
        Flow.click(success, R.id.dialog_btn_confirm);
        assertEquals(ActivityHomeNew2.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The password kept per Wi-Fi name, names in Chinese refused, and the 90 s timeout's failure dialog. */
    @Test
    public void wifiSetup_keepsThePasswordPerName_refusesChineseNames_andTimesOut() {
        permitLocation();
        wifi("HomeNet");
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        ActivityConfigGifGuide guide = setupGuide(list);
        Flow.click(guide, R.id.guide_btn_next);
        ActifityConfigWifi wifiScreen = Flow.next(ActifityConfigWifi.class);
        Flow.type(wifiScreen, R.id.wifi_device_et_psw, "homepass1");
        Flow.click(wifiScreen, R.id.net_setting_btn);

        // No robot answers on its hotspot: after 90 s the setup fails.
        ActivityController<ActivityConfigingAP3> configuring = Flow.nextKept(ActivityConfigingAP3.class);
        // No addApRobot call in this test, so the hotspot is joined but nothing answers there.
        Flow.click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_confirm);
        wifi(HOTSPOT);
        configuring.pause().resume();
        // Only the looper's clock moves, by 91 s, one second past the timeout; Flow.pass would
        // also sleep that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        Flow.settle();
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        assertEquals(list.getString(R.string.config_fail), Flow.text(fail, R.id.dialog_cp_tv_title));
        // The failed setup binds nothing to the account.
        assertTrue(ShadowNativeCaller.account(ACCOUNT).devices.isEmpty());
        Flow.click(fail, R.id.dialog_fail_btn_ok);

        // Back home on the same network, the Wi-Fi screen opens with the password kept.
        wifi("HomeNet");
        // The guide stayed underneath, so its next button opens a new Wi-Fi screen.
        Flow.click(guide, R.id.guide_btn_next);
        wifiScreen = Flow.next(ActifityConfigWifi.class);
        // The password typed for HomeNet is filled in again for the same network name.
        assertEquals("homepass1", Flow.text(wifiScreen, R.id.wifi_device_et_psw));

        // Another network, named in Chinese: no password offered, and the setup refused.
        wifi("家里WiFi");
        // The field follows the connectivity broadcast, and no password is kept for this name, so
        // the password field is empty.
        assertEquals("家里WiFi", Flow.text(wifiScreen, R.id.wifi_device_et_ssid));
        assertEquals("", Flow.text(wifiScreen, R.id.wifi_device_et_psw));
        Flow.type(wifiScreen, R.id.wifi_device_et_psw, "homepass2");
        Flow.click(wifiScreen, R.id.net_setting_btn);
        // A Chinese network name is refused with a toast before the configuring screen starts.
        assertEquals(list.getString(R.string.chiese_wifi_name), ShadowToast.getTextOfLatestToast());
        // started() consumes every queued intent, so the result covers everything started since
        // the last look.
        assertFalse(started(ActivityConfigingAP3.class));
    }

    /** The Wi-Fi screen's location request may end with no results (as when the phone turns); the grant that follows is taken. */
    @Test
    public void wifiSetup_takesAnInterruptedLocationRequest() {
        // No location permission has been granted here, so the Wi-Fi screen has to request it.
        wifi("HomeNet");
        Flow.click(setupGuide(Flow.login(ACCOUNT, PASSWORD)), R.id.guide_btn_next);
        ActifityConfigWifi wifiScreen = Flow.next(ActifityConfigWifi.class);
        assertEquals(ActifityConfigWifi.PERMISSION_REQUEST_CODE, shadowOf(wifiScreen).getLastRequestedPermission().requestCode);
        // Empty arrays stand for a request that ended without an answer.
        wifiScreen.onRequestPermissionsResult(ActifityConfigWifi.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        permitLocation();
        wifiScreen.onRequestPermissionsResult(ActifityConfigWifi.PERMISSION_REQUEST_CODE, ActifityConfigWifi.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant, no dialog was created, and the network name was read.
        assertNull(wifiScreen.myDialog);
        assertEquals("HomeNet", Flow.text(wifiScreen, R.id.wifi_device_et_ssid));
    }

    // ---- first-config help ----

    @Test
    public void help_opensFromTheNoDeviceView_afterTheFirstRunHint() {
        // No robots for this account, so the list shows its add-device state.
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        assertEquals(list.getString(R.string.add_device), Flow.text(list, R.id.devicelist_tv_title_text));
        assertEquals(list.getString(R.string.device_none), Flow.text(list, R.id.devicelist_tv_title_2));
        // The first run's hint covers the screen until "got it".
        assertTrue(shown(list, R.id.zhezhao));
        assertTrue(shown(list, R.id.title_tv_know_connect));
        // "Got it" hides both the mask and its own button.
        Flow.click(list, R.id.title_tv_know_connect);
        assertFalse(shown(list, R.id.zhezhao));
        assertFalse(shown(list, R.id.title_tv_know_connect));

        // The question-mark icon opens the help screen.
        Flow.click(list, R.id.devicelist_img_wenhao);
        ActivityFirstConfigGuide help = Flow.next(ActivityFirstConfigGuide.class);
        ImageView image = help.findViewById(R.id.img_four);
        // The fourth help image is the English variant.
        assertEquals(R.drawable.help_4_en, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The hint is not shown again.
        list = relaunch();
        // After the hint is dismissed once, a later start does not show it again.
        assertFalse(shown(list, R.id.zhezhao));
        assertFalse(shown(list, R.id.title_tv_know_connect));
    }

    // ---- helpers ----

    static ViewPager pager(Activity list) {
        return list.findViewById(R.id.devicelist_viewPager);
    }

    /** Starts the app again (the user stays logged in) and returns the device list it opens. */
    static ActivityDeviceList relaunch() {
        Flow.launch();
        // 2500 ms lets the splash finish and open the next screen.
        Flow.pass(2500);
        return Flow.next(ActivityDeviceList.class);
    }

    /** Whether the user sees the view (a see-through one counts as not shown). */
    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Checks only the view itself, not its parents.
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0;
    }

    static Intent nextStarted() {
        // Each call removes one intent from the app's started queue and returns null once it is
        // empty.
        return shadowOf(Flow.app()).getNextStartedActivity();
    }

    /** Whether the app started an activity of this class since the last look. */
    static boolean started(Class<?> type) {
        boolean found = false;
        // Loops until the queue is empty, so intents of other classes are consumed as well.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            // Intents without a component, such as the settings or store ACTION_VIEW intents, are
            // skipped.
            found |= intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    /** From the list's first-run hint to the setup guide, once its animation has played and its box is ticked. */
    static ActivityConfigGifGuide setupGuide(ActivityDeviceList list) {
        // Used only on an account with no robots, where the bottom button leads to the setup guide
        // and not to a home.
        Flow.click(list, R.id.title_tv_know_connect);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        ActivityConfigGifGuide guide = Flow.next(ActivityConfigGifGuide.class);
        // Waits out the guide's animation; its box can only be ticked afterwards.
        Flow.pass(4500);
        Flow.click(guide, R.id.guide_rl_guide);
        return guide;
    }

    /** The user has allowed location (needed to read Wi-Fi names) and location is on. */
    static void permitLocation() {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Besides the permission, the GPS provider is switched on.
        shadowOf((LocationManager) Flow.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The phone's Wi-Fi: joined to `ssid` (null: Wi-Fi off, mobile data on), with these networks
     * in range; the system then tells the app that connectivity changed.
     */
    static void wifi(String ssid, String... inRange) {
        Application app = Flow.app();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every step below branches on this one flag.
        boolean on = ssid != null;
        wifiManager.setWifiEnabled(on);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (on) {
            // When Wi-Fi is off, the connection info keeps no SSID.
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifiManager).setConnectionInfo(info);
        List<ScanResult> scan = new ArrayList<>();
        // Networks in range are ignored while Wi-Fi is off, so the scan comes back empty.
        for (String name : on ? inRange : new String[0]) {
            ScanResult result = new ScanResult();
            result.SSID = name;
            scan.add(result);
        }
        shadowOf(wifiManager).setScanResults(scan);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // With Wi-Fi off, a connected mobile network becomes the active one, so the app still sees
        // itself online.
        shadowOf(connectivity).setActiveNetworkInfo(on ? wifi : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Screens that listen for connectivity changes recheck here, as the no-Wi-Fi and Wi-Fi
        // screens do in the tests above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers and whatever they post before the caller's next assertion.
        Flow.settle();
    }
}
