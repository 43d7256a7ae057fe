/*
 * Robolectric tests that walk the app from login through the device list and the robot's home
 * screen into the menu and the screens behind it. They click views, check which screen starts
 * next, and read the texts, toasts and dialogs. They also check the account and robot state that
 * ShadowNativeCaller records. Each test begins from the account and network state set in setUp and
 * ends with Flow.end in tearDown. The static helpers at the end chain the navigation steps, so a
 * test starts at the screen it exercises, and they read intents, type key by key, read image
 * resources and build touches on the control pad.
 */
package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityConnectHelp;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.ui.home.ActivityMenuSetting;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanAdd;
import com.welnorex.cleanrobot.ui.home.setting.ActivityAbout;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmail;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmailCode;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.standin.Robot;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import app.preference.PreferenceUtil;

/**
 * The menu, settings, device management, manual control, user centre, language and the
 * about/support/help screens, each reached from the app's start (login, device list, home, menu).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Credentials that setUp registers and that every login helper signs in with; later tests
     * compare the stored password against PASSWORD after a change.
     */
    static final String ACCOUNT = "ann@example.com";
    static final String PASSWORD = "secret12";
    /**
     * Robot identifier passed to every addRobot call and used for each robot lookup.
     */
    static final String SN = "SN0001";
    /** Minor version below 2: home is ActivityHomeNew, no history map row. */
    static final String OLD = "V1.1.0";
    /** Minor version 2: home is ActivityHomeNew2, with the history map row. */
    static final String NEW = "V1.2.0";

    /**
     * JUnit runs this before each test; reset comes first, so the network state and account added
     * next are the ones each test starts from.
     */
    @Before
    public void setUp() {
        ShadowNativeCaller.reset();
        ShadowNativeCaller.setNetwork(1);
        ShadowNativeCaller.addAccount(ACCOUNT, PASSWORD);
    }

    /**
     * Runs after each test, also after a failing one, so Flow.end is reached whatever the test's
     * outcome.
     */
    @After
    public void tearDown() {
        Flow.end();
    }

    // ---- the menu ----

    @Test
    public void menuShowsTheDeviceNameAndNextScheduleAndOpensItsScreens() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ShadowNativeCaller.setAlias(SN, "Kitchen");
        ActivityHomeNew home = toHome();
        ActivityHomeNewMenu menu = openMenu(home);
        assertEquals("Kitchen", Flow.text(menu, R.id.menu_nichen));
        // An empty label is expected while the robot has no schedule.
        assertEquals("", Flow.text(menu, R.id.home_menu_tv_show_plan));

        // The same menu instance is reused for every row; each click is matched with Flow.next
        // against the next started screen before the following click.
        Flow.click(menu, R.id.ll_item_howto_use);
        Flow.next(ActivityProblem.class);
        Flow.click(menu, R.id.ll_item_history);
        Flow.next(ActivityHistory.class);
        Flow.click(menu, R.id.ll_item_setting);
        Flow.next(ActivityMenuSetting.class);
        Flow.click(menu, R.id.ll_item_plan);
        ActivityPlan plan = Flow.next(ActivityPlan.class);

        // A schedule saved on the schedules screen is the menu's next one.
        Flow.click(plan, R.id.plan_rl_add);
        ActivityPlanAdd add = Flow.next(ActivityPlanAdd.class);
        // Ticks one weekday box and saves with the form's default time, which the test then reads
        // back from the robot.
        Flow.click(add, R.id.checkbox_week_1);
        Flow.click(add, R.id.plan_tv_save);
        Robot robot = ShadowNativeCaller.robot(SN);
        assertEquals(1, robot.plans.size());
        // day_time is split by the format below into hours and minutes, e.g. 510 gives 510 / 60 =
        // 8 and 510 % 60 = 30, shown as "08:30".
        int minutes = robot.plans.values().iterator().next().get("day_time").getAsInt();
        // The menu is opened again so it reads the new schedule; the earlier instance still shows
        // the empty label.
        menu = openMenu(home);
        assertEquals("Next schedule: " + String.format("%02d:%02d", minutes / 60, minutes % 60),
                Flow.text(menu, R.id.home_menu_tv_show_plan));
    }

    // ---- settings ----

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutReturnsToLogin() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityMenuSetting settings = toSettings();
        // Each row is clicked from the same settings screen and checked against the screen it
        // starts.
        Flow.click(settings, R.id.setting_rl_advance);
        Flow.next(ActivityDeviceManage.class);
        Flow.click(settings, R.id.setting_rl_language);
        Flow.next(ActivityLanguage.class);
        Flow.click(settings, R.id.setting_rl_user_center);
        Flow.next(ActivityUserCenter.class);
        Flow.click(settings, R.id.setting_rl_support);
        Flow.next(ActivitySupport.class);
        Flow.click(settings, R.id.setting_rl_about);
        Flow.next(ActivityAbout.class);

        // The network row picks the screen by the phone's Wi-Fi state.
        WifiManager wifi = (WifiManager) Flow.app().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi on, the network row leads to the GIF guide; with it off, the same row leads
        // to the no-Wi-Fi screen.
        wifi.setWifiEnabled(true);
        Flow.click(settings, R.id.setting_rl_network);
        Flow.next(ActivityConfigGifGuide.class);
        wifi.setWifiEnabled(false);
        Flow.click(settings, R.id.setting_rl_network);
        Flow.next(ActivityNoWifiNetSetting.class);

        // Logging out starts the welcome screen, finishes settings and leaves the stored user
        // value reading back as empty.
        Flow.click(settings, R.id.setting_rl_logout);
        Flow.next(ActivityWelcome.class);
        assertTrue(settings.isFinishing());
        assertEquals("", PreferenceUtil.getString(settings, "user_info", "user"));
    }

    // ---- device management ----

    @Test
    public void deviceManagementChangesTheRobotsSettings() {
        // NEW makes toSettings pick ActivityHomeNew2 and shows the history map row used below.
        ShadowNativeCaller.addRobot(ACCOUNT, SN, NEW);
        // The robot clock is set 7200 seconds behind, which the time check below expects as
        // 7,200,000 ms behind the phone.
        ShadowNativeCaller.setRobotClock(SN, -7200);
        ActivityDeviceManage manage = toDeviceManage();
        Robot robot = ShadowNativeCaller.robot(SN);

        // rename
        Flow.click(manage, R.id.deviceman_rl_nichen);
        // The latest dialog is the one the rename row just opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_cp_et_msg)).setText("Hall 2");
        Flow.click(rename, R.id.dialog_cp_btn_sure_email_warn);
        assertEquals("Hall 2", robot.alias);
        assertEquals("Hall 2", Flow.text(manage, R.id.deviceman_nichen));

        // voice off dims the volume; the volume bar sets the robot's volume
        Flow.click(manage, R.id.center_img_nicheng_go);
        assertEquals(0, robot.voiceMode);
        assertFalse(manage.findViewById(R.id.deviceman_seekbar).isEnabled());
        Flow.click(manage, R.id.center_img_nicheng_go);
        assertEquals(1, robot.voiceMode);
        SeekBar bar = manage.findViewById(R.id.deviceman_seekbar);
        // The listener is taken from the shadow and called around setProgress so start and stop
        // tracking fire as in a real drag.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(5);
        drag.onStopTrackingTouch(bar);
        Flow.settle();
        // Bar position 5 is expected to reach the robot as volume 6, one above the bar's value.
        assertEquals(6, robot.volume);
        assertEquals("Current volume: 6", ShadowToast.getTextOfLatestToast());

        // history map, resume after interruption
        Flow.click(manage, R.id.deviceman_iv_memory_map);
        assertEquals(0, robot.historyMapEnable);
        assertEquals(R.drawable.icon_black_no_press, imageOf(manage, R.id.deviceman_iv_memory_map));
        Flow.click(manage, R.id.center_img_broken_clean);
        assertEquals(0, robot.brokenEnable);

        // the device time is shown (two hours behind) and synced with the phone's
        Flow.pass(1200);
        String shown = Flow.text(manage, R.id.deveiceman_tv_time);
        // The label is parsed in the screen's format and compared with phone time minus two hours,
        // allowing 10 s for the time the test itself takes.
        long robotTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(shown, new ParsePosition(0)).getTime();
        assertTrue(shown, Math.abs(System.currentTimeMillis() - 7200_000L - robotTime) < 10_000);
        Flow.click(manage, R.id.deviceman_divice_upgrade_time);
        Flow.click(ShadowDialog.getLatestDialog(), R.id.my_dialog_btn_ok);
        // After the sync the stored offset is under 5 in the units setRobotClock used, down from
        // -7200.
        assertTrue(Math.abs(robot.clockOffset) < 5);
        assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());

        // factory reset restores the defaults and reopens the screen
        Flow.click(manage, R.id.deveiceman_rl_reset_setting);
        Flow.click(ShadowDialog.getLatestDialog(), R.id.my_dialog_btn_ok);
        // Waits for the delayed step after the confirm, after which the defaults are back and the
        // screen is reopened.
        Flow.pass(1100);
        assertEquals(1, robot.historyMapEnable);
        assertEquals(1, robot.brokenEnable);
        assertEquals(10, robot.volume);
        // A new instance is started while the old one finishes; its history map icon shows the
        // restored default.
        ActivityDeviceManage again = Flow.next(ActivityDeviceManage.class);
        assertTrue(manage.isFinishing());
        assertEquals(R.drawable.icon_black_pressed, imageOf(again, R.id.deviceman_iv_memory_map));

        // switch device: back to the list
        Flow.click(again, R.id.deviceman_rl_divice_choose);
        Flow.next(ActivityDeviceList.class);
    }

    @Test
    public void renameRefusesEmptyAndUnsupportedNames() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ShadowNativeCaller.setAlias(SN, "Kitchen");
        ActivityDeviceManage manage = toDeviceManage();
        Flow.click(manage, R.id.deviceman_rl_nichen);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.dialog_cp_et_msg);
        // The dialog opens prefilled with the current alias.
        assertEquals("Kitchen", name.getText().toString());

        // Spaces only count as empty.
        name.setText("   ");
        Flow.click(rename, R.id.dialog_cp_btn_sure_email_warn);
        assertEquals("Nickname cannot be empty", ShadowToast.getTextOfLatestToast());
        // An emoji, written as a surrogate pair, and an underscore are both refused; each bad
        // value is the assertion message, so a failure names it.
        for (String bad : new String[]{"Robot\uD83D\uDE00", "my_robot"}) {
            name.setText(bad);
            Flow.click(rename, R.id.dialog_cp_btn_sure_email_warn);
            assertEquals(bad, "This nickname is not supported", ShadowToast.getTextOfLatestToast());
        }
        // After the refusals the dialog is still open and the robot's alias is unchanged.
        assertTrue(rename.isShowing());
        assertEquals("Kitchen", ShadowNativeCaller.robot(SN).alias);

        // Spaces, digits, parentheses and CJK characters are accepted and reach the robot as
        // typed.
        name.setText("Hall (2F) 客厅");
        Flow.click(rename, R.id.dialog_cp_btn_sure_email_warn);
        assertEquals("Hall (2F) 客厅", ShadowNativeCaller.robot(SN).alias);
    }

    @Test
    public void quietHoursGoOffAtOnceAndOnOnlyAfterConfirming() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityDeviceManage manage = toDeviceManage();
        Robot robot = ShadowNativeCaller.robot(SN);
        // Quiet hours start switched on.
        assertEquals(R.drawable.icon_black_pressed, imageOf(manage, R.id.deviceman_img_wurao));

        // Switching off takes effect at once with no dialog.
        Flow.click(manage, R.id.deviceman_img_wurao);
        assertEquals(0, robot.quietOn);
        assertEquals(R.drawable.icon_black_no_press, imageOf(manage, R.id.deviceman_img_wurao));

        // Switching on first shows a confirm dialog; cancelling leaves the robot at 0.
        Flow.click(manage, R.id.deviceman_img_wurao);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("In do-not-disturb hours the robot does not clean or speak",
                ((TextView) confirm.findViewById(R.id.my_dialog_tv_msg)).getText().toString());
        Flow.click(confirm, R.id.my_dialog_btn_cancel);
        assertEquals(0, robot.quietOn);

        Flow.click(manage, R.id.deviceman_img_wurao);
        Flow.click(ShadowDialog.getLatestDialog(), R.id.my_dialog_btn_ok);
        assertEquals(1, robot.quietOn);
        assertEquals(R.drawable.icon_black_pressed, imageOf(manage, R.id.deviceman_img_wurao));
    }

    @Test
    public void firmwareUpgradeOnlyWhenTheRobotHasOne() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityMenuSetting settings = toSettings();
        Flow.click(settings, R.id.setting_rl_advance);
        ActivityDeviceManage manage = Flow.next(ActivityDeviceManage.class);
        // No update is known, so the new-version badge is hidden and the upgrade row only toasts
        // the current version.
        assertEquals(View.GONE, manage.findViewById(R.id.deviceman_iv_new_version).getVisibility());
        Flow.click(manage, R.id.deviceman_divice_upgrade);
        assertEquals(OLD + " is the latest version", ShadowToast.getTextOfLatestToast());

        // a forced update: no way to cancel; the robot reboots with it and the list is reloaded
        ShadowNativeCaller.setFirmwareUpdate(SN, "V1.1.5", true);
        // The screen is left and opened again so it loads the update information set just above.
        Flow.click(manage, R.id.ll_back);
        Flow.click(settings, R.id.setting_rl_advance);
        manage = Flow.next(ActivityDeviceManage.class);
        Flow.click(manage, R.id.deviceman_divice_upgrade);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // A forced update hides the dialog's cancel button.
        assertEquals(View.GONE, upgrade.findViewById(R.id.dialog_upgrade_btn_cancel).getVisibility());
        Flow.click(upgrade, R.id.dialog_upgrade_btn_ok);
        assertEquals("V1.1.5", ShadowNativeCaller.robot(SN).version);
        assertEquals("Update succeeded", ShadowToast.getTextOfLatestToast());
        // No reboot dialog is held by the screen; the device list is started instead.
        assertNull(manage.dialogReboot);
        Flow.next(ActivityDeviceList.class);
    }

    @Test
    public void zeroCalibrationOnlyWhileTheRobotIsIdle() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityHomeNew home = toHome();
        // Starts a clean, so workMode is 1 while the calibration is tried.
        Flow.click(home, R.id.home_iv_clean);
        assertEquals(1, ShadowNativeCaller.robot(SN).workMode);
        ActivityDeviceManage manage = deviceManageFrom(openMenu(home));
        // Calibration is refused while the robot is cleaning: a failure toast and no calibrated
        // flag.
        Flow.click(manage, R.id.deviceman_rl_divice_zero);
        Flow.click(ShadowDialog.getLatestDialog(), R.id.my_dialog_btn_ok);
        assertEquals("Setting failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowNativeCaller.robot(SN).calibrated);

        // the clean ends (the battery runs low, the robot docks)
        ShadowNativeCaller.advance(120);
        // Delivers the status change to the app before a new device management screen is opened
        // from a fresh menu.
        Flow.settle();
        manage = deviceManageFrom(openMenu(home));
        Flow.click(manage, R.id.deviceman_rl_divice_zero);
        Flow.click(ShadowDialog.getLatestDialog(), R.id.my_dialog_btn_ok);
        assertTrue(ShadowNativeCaller.robot(SN).calibrated);
        // A successful calibration is followed by a restart dialog whose button returns to the
        // device list.
        Dialog restart = ShadowDialog.getLatestDialog();
        assertEquals("Restart device", ((TextView) restart.findViewById(R.id.dialog_kickout_tv_msg)).getText().toString());
        Flow.click(restart, R.id.dialog_cp_btn_kik);
        Flow.next(ActivityDeviceList.class);
    }

    // ---- manual control ----

    @Test
    public void manualControlDrivesTheRobotAndLeavingStopsIt() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityDeviceManage manage = toDeviceManage();
        Flow.click(manage, R.id.deviceman_rl_manual_control);
        // nextKept hands back the controller, so the test can drive the screen's pause, stop and
        // destroy itself.
        ActivityController<ActivityDeviceManualControl> screen = Flow.nextKept(ActivityDeviceManualControl.class);
        ActivityDeviceManualControl control = screen.get();
        View pad = control.findViewById(R.id.control_view);
        Robot robot = ShadowNativeCaller.robot(SN);

        // The finger goes down above the centre at 0.6 radius; the robot gets direction code 1 and
        // workMode 2.
        touch(pad, MotionEvent.ACTION_DOWN, 0, -0.6f);
        assertEquals(1, robot.lastDirection);
        assertEquals(2, robot.workMode);
        // Moving left changes the code only after a wait, so time is passed before each check.
        touch(pad, MotionEvent.ACTION_MOVE, -0.6f, 0);
        Flow.pass(600);
        assertEquals(2, robot.lastDirection);
        // Lifting the finger sends code 5.
        touch(pad, MotionEvent.ACTION_UP, -0.6f, 0);
        Flow.pass(600);
        assertEquals(5, robot.lastDirection);

        // Pressing below the centre sends code 4; the finger is still down when the screen is
        // left.
        touch(pad, MotionEvent.ACTION_DOWN, 0, 0.6f);
        assertEquals(4, robot.lastDirection);
        Flow.click(control, R.id.control_iv_back);
        assertTrue(control.isFinishing());
        // After back, the lifecycle is driven to destroy; the robot then gets code 5 again, the
        // same code it gets on a finger lift.
        screen.pause().stop().destroy();
        Flow.pass(600);
        assertEquals(5, robot.lastDirection);
    }

    // ---- user centre ----

    @Test
    public void userCentreBindsAndUnbindsAnEmailAndChangesThePassword() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityMenuSetting settings = toSettings();
        ActivityUserCenter center = userCentreFrom(settings);
        // Shows "Email" while no address is bound.
        assertEquals("Email", Flow.text(center, R.id.center_mail_name));

        Flow.click(center, R.id.center_rl_bangding_mail);
        ActivityUserCenterBingdEmail bind = Flow.next(ActivityUserCenterBingdEmail.class);
        // Typed key by key, so the email watchers see each character; an address without a full
        // domain gets a toast.
        typeKeys(bind, R.id.bind_edt_email, "ann@mail");
        Flow.click(bind, R.id.btn_get_code);
        assertEquals("Please enter a correct email address", ShadowToast.getTextOfLatestToast());
        // Appending the rest of the domain enables the code button.
        typeKeys(bind, R.id.bind_edt_email, ".example.com");
        assertTrue(bind.findViewById(R.id.btn_get_code).isEnabled());
        Flow.click(bind, R.id.btn_get_code);
        ActivityUserCenterBingdEmailCode code = Flow.next(ActivityUserCenterBingdEmailCode.class);
        // Reads the code ShadowNativeCaller issued for the new address.
        String mailed = ShadowNativeCaller.codeFor("ann@mail.example.com");

        // Picks whichever of two fixed six-digit codes differs from the mailed one, so this entry
        // is surely wrong.
        Flow.type(code, R.id.yifasong_email, mailed.equals("000000") ? "111111" : "000000");
        Flow.click(code, R.id.btn_get_code);
        assertEquals("Wrong verification code, please enter it again", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the account without an email.
        assertEquals("", ShadowNativeCaller.account(ACCOUNT).email);
        Flow.type(code, R.id.yifasong_email, mailed);
        Flow.click(code, R.id.btn_get_code);
        assertEquals("ann@mail.example.com", ShadowNativeCaller.account(ACCOUNT).email);

        // back in the user centre the bound address shows; tapping it offers to unbind
        center = userCentreFrom(settings);
        assertEquals("ann@mail.example.com", Flow.text(center, R.id.center_mail_name));
        Flow.click(center, R.id.center_rl_bangding_mail);
        // With an address bound, the row opens an unbind dialog instead of the bind screen;
        // confirming clears the email.
        Flow.click(ShadowDialog.getLatestDialog(), R.id.dialog_cp_btn_sure_email_warn);
        assertEquals("", ShadowNativeCaller.account(ACCOUNT).email);
        assertEquals("Email", Flow.text(center, R.id.center_mail_name));

        // a new password ends the session: log in again with it
        Flow.click(center, R.id.center_rl_change_psw);
        ActivityUserCenterPswSetting psw = Flow.next(ActivityUserCenterPswSetting.class);
        // All three fields use the text-password input type.
        for (int id : new int[] {R.id.wifi_device_et_ssid, R.id.wifi_device_et_new_psw, R.id.setting_et_new_psw_again}) {
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    ((EditText) psw.findViewById(id)).getInputType());
        }
        Flow.type(psw, R.id.wifi_device_et_ssid, PASSWORD);
        Flow.type(psw, R.id.wifi_device_et_new_psw, "newpass1");
        Flow.type(psw, R.id.setting_et_new_psw_again, "newpass1");
        // A successful change toasts, stores the new password and starts the welcome screen.
        Flow.click(psw, R.id.net_setting_btn);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        Flow.next(ActivityWelcome.class);
        assertEquals("newpass1", ShadowNativeCaller.account(ACCOUNT).password);
    }

    @Test
    public void passwordChangeRefusesShortMismatchedAndWrongOldPasswords() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityUserCenter center = userCentreFrom(toSettings());
        Flow.click(center, R.id.center_rl_change_psw);
        ActivityUserCenterPswSetting psw = Flow.next(ActivityUserCenterPswSetting.class);
        TextView error = psw.findViewById(R.id.change_psw_error);
        View change = psw.findViewById(R.id.net_setting_btn);

        Flow.type(psw, R.id.wifi_device_et_ssid, PASSWORD);
        // Focus is moved field by field as a user would; the length toast is expected once both
        // new fields hold 3 characters, and the button stays disabled.
        psw.findViewById(R.id.wifi_device_et_new_psw).requestFocus();
        Flow.type(psw, R.id.wifi_device_et_new_psw, "abc");
        psw.findViewById(R.id.setting_et_new_psw_again).requestFocus();
        Flow.type(psw, R.id.setting_et_new_psw_again, "abc");
        assertEquals("The password needs 6 to 20 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isEnabled());

        // Both new passwords are now in the 6 to 20 range, so the button is enabled although they
        // differ.
        Flow.type(psw, R.id.wifi_device_et_new_psw, "newpass1");
        Flow.type(psw, R.id.setting_et_new_psw_again, "newpass2");
        assertTrue(change.isEnabled());
        // A mismatch is shown in the error label, not as a toast.
        Flow.click(psw, R.id.net_setting_btn);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("The new passwords do not match", error.getText().toString());

        // Matching new passwords with a wrong old one also show in the error label and leave the
        // stored password unchanged.
        Flow.type(psw, R.id.wifi_device_et_ssid, "wrongold");
        Flow.type(psw, R.id.setting_et_new_psw_again, "newpass1");
        Flow.click(psw, R.id.net_setting_btn);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("The old password is wrong", error.getText().toString());
        assertEquals(PASSWORD, ShadowNativeCaller.account(ACCOUNT).password);
    }

    // ---- language ----

    @Test
    public void languageSwitchesTheTextsAndSurvivesARestart() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityMenuSetting settings = toSettings();
        assertEquals("Settings", Flow.text(settings, R.id.set_tv_title));
        Flow.click(settings, R.id.setting_rl_language);
        ActivityLanguage language = Flow.next(ActivityLanguage.class);
        assertEquals("Language", Flow.text(language, R.id.language_tv_title));

        // Choosing Chinese changes this screen's title and the title of the settings screen
        // beneath it; the chosen row is no longer clickable.
        Flow.click(language, R.id.setting_tv_chinese);
        assertEquals("语言", Flow.text(language, R.id.language_tv_title));
        assertEquals("设置", Flow.text(settings, R.id.set_tv_title));
        assertFalse(language.findViewById(R.id.setting_tv_chinese).isClickable());

        // the app starts again in the system's English (logged in, to the list): the choice is kept
        RuntimeEnvironment.setQualifiers("en-rUS");
        Flow.launch();
        // Waits out the start screen before the device list is taken.
        Flow.pass(2500);
        ActivityDeviceList list = Flow.next(ActivityDeviceList.class);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        ActivityHomeNewMenu menu = openMenu(Flow.next(ActivityHomeNew.class));
        // The menu shows the Chinese text, so the choice outlived the restart.
        assertEquals("设置", Flow.text(menu, R.id.home_menu_tv_setting));
        Flow.click(menu, R.id.ll_item_setting);
        settings = Flow.next(ActivityMenuSetting.class);
        Flow.click(settings, R.id.setting_rl_language);
        language = Flow.next(ActivityLanguage.class);
        Flow.click(language, R.id.setting_tv_english);
        assertEquals("Settings", Flow.text(settings, R.id.set_tv_title));
        // Choosing English again shows English texts and stores "en" under appConfigue.
        assertEquals("en", PreferenceUtil.getString(language, "appConfigue", "language"));
    }

    // ---- about, support, problems, connect help ----

    @Test
    public void aboutSupportProblemsAndConnectHelp() {
        ShadowNativeCaller.addRobot(ACCOUNT, SN, OLD);
        ActivityHomeNew home = toHome();
        // the phone loses its network: home offers the connect help
        ConnectivityManager cm = (ConnectivityManager) Flow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast makes home switch its button to
        // connection help.
        shadowOf(cm).setActiveNetworkInfo(null);
        Flow.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Flow.settle();
        assertEquals("Connection help", Flow.text(home, R.id.btn_connect_again));
        Flow.click(home, R.id.btn_connect_again);
        Flow.next(ActivityConnectHelp.class);

        ActivityHomeNewMenu menu = openMenu(home);
        Flow.click(menu, R.id.ll_item_setting);
        ActivityMenuSetting settings = Flow.next(ActivityMenuSetting.class);

        Flow.click(settings, R.id.setting_rl_about);
        ActivityAbout about = Flow.next(ActivityAbout.class);
        Flow.click(about, R.id.adout_rl_app_update);
        // The update row opens a view intent for the store page built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + about.getPackageName(), nextIntent(Intent.ACTION_VIEW).getDataString());
        Flow.click(about, R.id.about_layout_com);
        assertEquals("https://example.com", nextIntent(Intent.ACTION_VIEW).getDataString());
        Flow.click(about, R.id.about_layout_server);
        Flow.next(ActivityProtocol.class);
        Flow.click(about, R.id.adout_rl_app_privacy);
        Flow.next(ActivityPrivacyPolicy.class);

        Flow.click(settings, R.id.setting_rl_support);
        ActivitySupport support = Flow.next(ActivitySupport.class);
        Flow.click(support, R.id.support_rl_mail);
        assertTrue(nextIntent(Intent.ACTION_SENDTO).getDataString().startsWith("mailto:"));
        // CALL_PHONE is granted so the call intent is started rather than a permission request.
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Flow.click(support, R.id.support_rl_mobile);
        // The phone row opens a dialog held in setHeadDialog; its call button starts the call
        // intent.
        support.setHeadDialog.findViewById(R.id.dialog_phone_btn_call).performClick();
        assertEquals("tel:Phone number", nextIntent(Intent.ACTION_CALL).getDataString());

        // The menu opened earlier is reused to reach the problems screen.
        Flow.click(menu, R.id.ll_item_howto_use);
        ActivityProblem problem = Flow.next(ActivityProblem.class);
        ExpandableListView faq = problem.findViewById(R.id.help_expend_listview);
        assertEquals(4, faq.getExpandableListAdapter().getGroupCount());
        // Clicking the first row, at position 0, expands group 0; a short pass lets the list lay
        // out again.
        faq.performItemClick(faq.getChildAt(0), 0, 0);
        Flow.pass(100);
        assertTrue(faq.isGroupExpanded(0));
        // Once group 0 is expanded, its first child is the list's second view.
        assertEquals("Make sure the robot is switched on and in pairing mode, then try again.",
                ((TextView) faq.getChildAt(1).findViewById(R.id.tv_child_name)).getText().toString());
    }

    // ---- the way there ----

    /** Logs in and opens the robot's home from the device list. */
    static ActivityHomeNew toHome() {
        // The result is taken as ActivityHomeNew, so this helper suits robots added with OLD.
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        return Flow.next(ActivityHomeNew.class);
    }

    static ActivityHomeNewMenu openMenu(Activity home) {
        // ActivityHomeNew2 opens the menu from its title bar; other homes use the menu image.
        Flow.click(home, home instanceof ActivityHomeNew2 ? R.id.title_menu : R.id.home_rl_img_menu);
        return Flow.next(ActivityHomeNewMenu.class);
    }

    /** Start, home (of the robot's kind), menu, settings. */
    static ActivityMenuSetting toSettings() {
        ActivityDeviceList list = Flow.login(ACCOUNT, PASSWORD);
        Flow.click(list, R.id.devicelist_btn_in_or_howto_connect);
        // Peeks at the started intent without consuming it, so Flow.next can still take it once
        // the home class is known from the component name.
        Intent intent = shadowOf(Flow.app()).peekNextStartedActivity();
        Class<? extends Activity> kind = ActivityHomeNew2.class.getName().equals(intent.getComponent().getClassName())
                ? ActivityHomeNew2.class : ActivityHomeNew.class;
        Activity home = Flow.next(kind);
        ActivityHomeNewMenu menu = openMenu(home);
        Flow.click(menu, R.id.ll_item_setting);
        return Flow.next(ActivityMenuSetting.class);
    }

    static ActivityDeviceManage toDeviceManage() {
        ActivityMenuSetting settings = toSettings();
        Flow.click(settings, R.id.setting_rl_advance);
        return Flow.next(ActivityDeviceManage.class);
    }

    /**
     * Opens a new device management screen from a given menu, used after robot state has changed.
     */
    static ActivityDeviceManage deviceManageFrom(ActivityHomeNewMenu menu) {
        Flow.click(menu, R.id.ll_item_setting);
        ActivityMenuSetting settings = Flow.next(ActivityMenuSetting.class);
        Flow.click(settings, R.id.setting_rl_advance);
        return Flow.next(ActivityDeviceManage.class);
    }

    static ActivityUserCenter userCentreFrom(ActivityMenuSetting settings) {
        Flow.click(settings, R.id.setting_rl_user_center);
        return Flow.next(ActivityUserCenter.class);
    }

    /**
     * Takes started intents from the queue until one has the wanted action; the ones skipped are
     * consumed and lost.
     */
    static Intent nextIntent(String action) {
        Intent intent = shadowOf(Flow.app()).getNextStartedActivity();
        while (intent != null && !action.equals(intent.getAction())) {
            intent = shadowOf(Flow.app()).getNextStartedActivity();
        }
        // The queue ran out before the action appeared.
        if (intent == null) {
            throw new AssertionError("the app started no " + action);
        }
        return intent;
    }

    /** Types key by key, so the field's watchers see each step. */
    static void typeKeys(Activity activity, int id, String text) {
        // Each character is appended on its own, so a text watcher runs once per key, as when a
        // user types.
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        Flow.settle();
    }

    /**
     * Returns the resource id the view's drawable was created from, so icon state can be compared
     * by drawable id.
     */
    static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger on the pad at (dx, dy) radii from its centre. */
    static void touch(View pad, int action, float dx, float dy) {
        // r is half the pad's smaller side; with a 400 by 300 pad, r = 150, so dx = -0.6 gives x =
        // 200 - 90 = 110 and dy = 0 gives y = 150.
        float r = Math.min(pad.getWidth(), pad.getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, pad.getWidth() / 2f + dx * r, pad.getHeight() / 2f + dy * r, 0);
        pad.dispatchTouchEvent(e);
        // The event is recycled only after dispatch has finished with it.
        e.recycle();
        // Lets the pad's work for the touch run before the caller checks the robot.
        Flow.settle();
    }
}
