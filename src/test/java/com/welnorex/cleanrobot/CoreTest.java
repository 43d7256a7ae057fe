package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

/**
 * The app's core under the stand-in: the application and its bridge, CommandSender's requests and
 * reply timeout, and BaseActivity's session paths (kick-out, expired session).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    static final String ACCOUNT = "core@example.com";
    static final String PASSWORD = "secret1";
    static final String SN = "SN-CORE-1";

    int devid;

    @Before
    public void setUp() {
        ShadowNativeCaller.reset();
        ShadowNativeCaller.setNetwork(1);
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
        devid = ShadowNativeCaller.addRobot(ACCOUNT, SN, "3.5.0");
    }

    @After
    public void tearDown() {
        Flow.end();
    }

    /** The manifest's application starts the bridge, through which the stand-in's replies reach a screen. */
    @Test
    public void appStartsWithBridge() {
        ActivityWelcome welcome = Flow.toLogin();
        assertTrue(Flow.app() instanceof RobotApplication);
        assertSame(Flow.app(), RobotApplication.instance);
        assertTrue(BridgeService.INSTANCE.mContext instanceof RobotApplication);
        assertSame(welcome, BridgeService.messagePtr);
        assertTrue(RobotApplication.instance.activities.contains(welcome));
    }

    /** A command reaches the stand-in and its reply disarms the timeout; without a reply it fires. */
    @Test
    public void commandTimeout() {
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        CommandSender sender = CommandSender.getInstance();
        assertFalse(sender.handler.hasMessages(12));

        ArrayList<String> params = sender.newParams();
        params.add(devid + "");
        params.add("Kitchen");
        sender.sendCommand(list, 2023, params);
        assertTrue(sender.handler.hasMessages(12));
        Flow.settle();
        assertEquals("Kitchen", ShadowNativeCaller.robot(SN).alias);
        assertFalse(sender.handler.hasMessages(12));

        // The cloud can't be reached: the list request goes unanswered and times out after ~10 s,
        // then the list asks again; by then the cloud is back and holds a second robot.
        assertEquals(1, list.deviceListView.viewPager.getAdapter().getCount());
        ShadowNativeCaller.setOnline(false);
        params = sender.newParams();
        params.add(AppCache.userId + "");
        sender.sendCommand(list, 2012, params);
        ShadowNativeCaller.addRobot(ACCOUNT, "SN-CORE-2", "3.5.0");
        Flow.pass(9000);
        assertTrue(sender.handler.hasMessages(12));
        ShadowNativeCaller.setOnline(true);
        Flow.pass(1500);
        assertFalse(sender.handler.hasMessages(12));
        assertEquals(2, list.deviceListView.viewPager.getAdapter().getCount());
    }

    /**
     * Another phone takes over the robot: the home screen says so and its button returns to the list.
     * Someone logs in elsewhere: the screen shows the kick-out dialog, whose button returns to login.
     */
    @Test
    public void takeOverAndKickOut() {
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        Flow.next(ActivityHomeNew2.class);
        ShadowNativeCaller.takeOver();
        Flow.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(list.getString(R.string.device_ctrl_taken), Flow.text(dialog, R.id.dialog_cp_tv_msg));
        Flow.click(dialog, R.id.dialog_cp_btn_sure);
        list = Flow.next(ActivityDeviceList.class);

        assertFalse(prefs().getAll().isEmpty());
        ShadowNativeCaller.kickOut();
        Flow.settle();
        dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertSame(list.userKickoutDialog, dialog);
        assertEquals(list.getString(R.string.kickout_msg), Flow.text(dialog, R.id.dialog_kickout_tv_msg));
        assertTrue(prefs().getAll().isEmpty());
        dialog.findViewById(R.id.dialog_cp_btn_kik).performClick();
        Flow.settle();
        assertFalse(dialog.isShowing());
        Flow.next(ActivityWelcome.class);
    }

    /** The session expires: the next request's answer clears the stored user and opens the welcome screen. */
    @Test
    public void expiredSession() {
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        assertTrue(prefs().getInt("uid", -1) > 0);
        ShadowNativeCaller.expireSession();
        ArrayList<String> params = CommandSender.getInstance().newParams();
        params.add(devid + "");
        params.add("Hall");
        CommandSender.getInstance().sendCommand(list, 2023, params);
        Flow.settle();
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(-1, AppCache.userId);
        assertEquals(list.getString(R.string.expired_login_again), ShadowToast.getTextOfLatestToast());
        assertEquals("", ShadowNativeCaller.robot(SN).alias);
        Flow.next(ActivityWelcome.class);
    }

    static SharedPreferences prefs() {
        return Flow.app().getSharedPreferences("user_info", 0);
    }
}
