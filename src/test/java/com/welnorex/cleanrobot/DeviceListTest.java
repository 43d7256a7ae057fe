package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import app.robot.util.WifiUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    static final String ACCOUNT = "list@example.com", PASSWORD = "secret12";

    @Before
    public void setUp() {
        ShadowNativeCaller.reset();
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
    }

    static void wifi(String ssid) {
        Application app = Flow.app();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wm.setWifiEnabled(ssid != null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wm).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(ssid != null ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        if (ssid != null) {
            shadowOf(cm).setActiveNetworkInfo(net);
        } else {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Flow.settle();
    }

    static <T extends Activity> ActivityController<T> nextKept(Class<T> type) {
        Intent intent = shadowOf(Flow.app()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(Flow.app()).getNextStartedActivity();
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        Flow.settle();
        return c;
    }

    @Test
    public void explore() {
        ShadowLog.stream = System.out;
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) Flow.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        wifi(null);
        ShadowNativeCaller.addApRobot("SN-NEW", "V1.2.0");
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.title_tv_know_connect);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        ActivityNoWifiNetSetting noWifi = Flow.next(ActivityNoWifiNetSetting.class);
        System.out.println("NOWIFI enabled " + noWifi.findViewById(R.id.net_setting_btn).isEnabled());
        wifi("HomeNet");
        System.out.println("NOWIFI enabled " + noWifi.findViewById(R.id.net_setting_btn).isEnabled());
        Flow.click(noWifi, R.id.net_setting_btn);
        ActivityConfigGifGuide guide = Flow.next(ActivityConfigGifGuide.class);
        System.out.println("GUIDE " + Flow.text(guide, R.id.guide_time) + " next " + guide.findViewById(R.id.guide_btn_next).isEnabled() + " rl " + guide.findViewById(R.id.guide_rl_guide).isEnabled());
        Flow.pass(3500);
        System.out.println("GUIDE " + Flow.text(guide, R.id.guide_time) + " next " + guide.findViewById(R.id.guide_btn_next).isEnabled() + " rl " + guide.findViewById(R.id.guide_rl_guide).isEnabled());
        Flow.click(guide, R.id.guide_rl_guide);
        Flow.click(guide, R.id.guide_btn_next);
        ActifityConfigWifi wifiScreen = Flow.next(ActifityConfigWifi.class);
        System.out.println("WIFI ssid " + Flow.text(wifiScreen, R.id.wifi_device_et_ssid) + " psw " + Flow.text(wifiScreen, R.id.wifi_device_et_psw));
        Flow.type(wifiScreen, R.id.wifi_device_et_psw, "homepass1");
        Flow.click(wifiScreen, R.id.net_setting_btn);
        ActivityController<ActivityConfigingAP3> c = nextKept(ActivityConfigingAP3.class);
        ActivityConfigingAP3 ap = c.get();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + ((TextView) d.findViewById(R.id.dialog_set_tv_msg)).getText() + " showing " + d.isShowing());
        d.findViewById(R.id.dialog_btn_confirm).performClick();
        Flow.settle();
        System.out.println("NEXT " + shadowOf(Flow.app()).peekNextStartedActivity());
        wifi(WifiUtils.ssidPrefix + "A1B2");
        c.pause().resume();
        Flow.pass(7000);
        d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + ((TextView) d.findViewById(R.id.dialog_set_tv_msg)).getText() + " showing " + d.isShowing());
        d.findViewById(R.id.dialog_btn_confirm).performClick();
        Flow.settle();
        System.out.println("NEXT " + shadowOf(Flow.app()).peekNextStartedActivity());
        System.out.println("ACCOUNT " + ShadowNativeCaller.account(ACCOUNT).devices);
    }
}
