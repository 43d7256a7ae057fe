/*
 * Runs the app's sign-in screens end to end under Robolectric, and each test starts either from a
 * fresh launch or from the login screen through Flow. ShadowNativeCaller scripts the cloud side:
 * accounts, robots, issued codes and network type. Input is typed or set into views, and only
 * enabled, clickable views are tapped. The main looper is then settled or advanced before a test
 * checks the next started activity, the latest toast, an error container's first child or stored
 * preferences. Static state in ShadowNativeCaller, AppConfig and ActivityWelcome is set before and
 * restored after every test, so the tests do not depend on the order they run in.
 */
package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;
import com.welnorex.cleanrobot.ui.login.ActivityFindPswSendCode;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;
import com.welnorex.cleanrobot.ui.login.ActivityReset;
import com.welnorex.cleanrobot.ui.welcome.ActivityGuide;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.standin.ShadowNativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.login.listeners.FragmentLoginByCode;
import app.robot.core.util.InputValidator;
import app.robot.util.AppCache;
import app.robot.util.AppConfig;
import app.robot.util.NetworkConfig;
import app.robot.util.VersionUtil;

/**
 * The start, the guide, logging in (password and code), registering, the forgotten
 * password and the terms and privacy pages, each run from the app's start against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Passes InputValidator.isPhoneNumber in accountRules, while the variants with a leading 2,
     * ten digits or twelve digits fail it; the login and register checks below rely on that split.
     */
    static final String PHONE = "13800138000";
    /**
     * A well-formed address that passes isEmail; the same text cut before its dot-suffix only
     * looks like an e-mail, and that drives the input_correct_email case in loginWithPassword.
     */
    static final String EMAIL = "ann@example.com";

    @Before
    public void setUp() {
        // ShadowNativeCaller keeps its accounts, robots and codes in static state, so it is
        // cleared first or an earlier test's accounts would still exist.
        ShadowNativeCaller.reset();
        // What a freshly started process holds: agreement ticked, nothing typed yet, the
        // edition of the phone's language (the tests run in English).
        ActivityWelcome.FLAG_SURE = true;
        AppConfig.savedAccount = "";
        // Tests that need the code-login edition set this to true themselves after setUp.
        AppConfig.isChinese = false;
    }

    @After
    public void tearDown() {
        // Flow.end runs before the flag reset, and JUnit runs this even when a test fails, so an
        // edition switched on mid-test never reaches the next test.
        Flow.end();
        AppConfig.isChinese = false;
    }

    // ---------------- jobs ----------------

    /** The splash opens the login screen; with a saved user it sets the session and opens the device list. */
    @Test
    public void startOpensLoginThenWithSavedUserTheDeviceList() {
        ActivityWelcome welcome = Flow.toLogin();
        // The title checks that Flow.toLogin really reached the login page and not the guide.
        assertEquals(str(R.string.login), Flow.text(welcome, R.id.wel_login_tittle));

        ShadowNativeCaller.addAccount(PHONE, "secret1");
        ShadowNativeCaller.addRobot(PHONE, "SN0001", "1.0");
        // A full login stores the user in preferences; the relaunch below depends on that stored
        // user and not on any live session.
        Flow.login(PHONE, "secret1");

        // The app is started again in a new process (the library and AppCache hold no session):
        // the splash restores the saved user's session and goes straight on.
        NativeCaller.SetUserInfo(0, "");
        AppCache.userId = 0;
        AppCache.sessionId = "";
        Flow.launch();
        // 2500 ms of main-looper time covers the splash's wait before it chooses a screen; the
        // guide test uses the same amount.
        Flow.pass(2500);
        ActivityDeviceList list = Flow.next(ActivityDeviceList.class);
        // The extra 500 ms lets the device list's request be answered before its texts are read.
        Flow.pass(500);
        // The cloud accepted the restored session: the list shows the robot and nothing sent the
        // user back to login (a session the cloud doesn't know is answered 10007, which does).
        assertTrue(texts(list).toString(), texts(list).contains("SN0001"));
        // getNextStartedActivity removes each intent it returns, so this loop drains every
        // remaining start and fails if any of them reopened ActivityWelcome.
        for (Intent i; (i = shadowOf(Flow.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ActivityWelcome.class.getName(), i.getComponent().getClassName());
        }
    }

    /** A version's first start shows the guide; its pages swipe; its last button saves the version and opens login. */
    @Test
    public void guideSwipesAndItsLastButtonOpensLogin() {
        // With no stored versionCode the splash treats this as the version's first start and opens
        // the guide, not login.
        Flow.launch();
        Flow.pass(2500);
        ActivityGuide guide = Flow.next(ActivityGuide.class);
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // settle lets the pager's page-change callback run; without it the tip backgrounds would
        // still show page 0.
        Flow.settle();
        assertEquals(R.drawable.shape_tip_selected, shadowOf(guide.tips[1].getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_tip_no_selected, shadowOf(guide.tips[0].getBackground()).getCreatedFromResId());
        pager.setCurrentItem(2);
        Flow.settle();
        assertEquals(R.drawable.shape_tip_selected, shadowOf(guide.tips[2].getBackground()).getCreatedFromResId());

        tap(guide.guide_btn_start_use);
        // The default of -1 makes a missing key fail rather than match.
        assertEquals(VersionUtil.getVersionCode(guide), prefs("appConfigue").getInt("versionCode", -1));
        assertTrue(guide.isFinishing());
        Flow.next(ActivityWelcome.class);
    }

    /** Account checks, the agree box gating the button, wrong password and unknown account, then success. */
    @Test
    public void loginWithPassword() {
        int uid = ShadowNativeCaller.addAccount(PHONE, "secret1");
        ActivityWelcome welcome = Flow.toLogin();
        View login = welcome.findViewById(R.id.fragment_psw_btn_login);
        // The password is filled first so that each of the next three taps fails only on the
        // account.
        Flow.type(welcome, R.id.login_psw_edt_psw, "secret1");

        // The checks come in order: empty account, then text with "@" that is not a valid e-mail,
        // then eleven digits that do not start with 1.
        tap(login);
        assertEquals(str(R.string.account_not_null), ShadowToast.getTextOfLatestToast());
        Flow.type(welcome, R.id.login_psw_edt_account, "ann@example");
        tap(login);
        assertEquals(str(R.string.input_correct_email), ShadowToast.getTextOfLatestToast());
        Flow.type(welcome, R.id.login_psw_edt_account, "23800138000");
        tap(login);
        assertEquals(str(R.string.input_correct_number), ShadowToast.getTextOfLatestToast());

        // The agree box: unticked, the button is off; ticked again, on.
        Flow.click(welcome, R.id.img_sure_protocol);
        assertFalse(login.isEnabled());
        Flow.click(welcome, R.id.img_sure_protocol);
        assertTrue(login.isEnabled());

        // A well-formed number with no account gives the combined name-or-password message, while
        // a known account with the wrong password below gives the password-only one.
        Flow.type(welcome, R.id.login_psw_edt_account, "13900139000");
        tap(login);
        assertEquals(str(R.string.error_psw_or_name), tip(welcome.fragmentLoginByPsw.errorContainer));
        Flow.type(welcome, R.id.login_psw_edt_account, PHONE);
        Flow.type(welcome, R.id.login_psw_edt_psw, "secret2");
        tap(login);
        assertEquals(str(R.string.error_psw), tip(welcome.fragmentLoginByPsw.errorContainer));

        Flow.type(welcome, R.id.login_psw_edt_psw, "secret1");
        tap(login);
        // 300 ms lets the login reply arrive and the next screen start.
        Flow.pass(300);
        Flow.next(ActivityDeviceList.class);
        assertTrue(welcome.isFinishing());
        assertEquals(uid, prefs("user_info").getInt("uid", -1));
        // The uid is stored twice: as an int under "uid" and inside the JSON string under "user".
        assertTrue(prefs("user_info").getString("user", "").contains("\"uid\":" + uid));
    }

    /** The Chinese edition's code login: request a code (2003), countdown, log in with it. */
    @Test
    public void loginWithCode() {
        AppConfig.isChinese = true;
        ShadowNativeCaller.addAccount(PHONE, "secret1");
        ActivityWelcome welcome = Flow.toLogin();
        // tabTitled requires exactly one tab with this title, so the test fails if the code tab is
        // missing.
        tap(tabTitled(welcome, str(R.string.wel_tap_text_code)));
        assertEquals(1, welcome.mViewPager.getCurrentItem());

        FragmentLoginByCode code = welcome.fragmentLoginByCode;
        code.accountEdit.setText(PHONE);
        tap(code.getCodeText);
        String sent = ShadowNativeCaller.codeFor(PHONE);
        assertNotNull("no code made", sent);
        // After just over one second of countdown the label is not clickable and its text ends
        // with the resend wording.
        Flow.pass(1100);
        assertFalse(code.getCodeText.isClickable());
        assertTrue(code.getCodeText.getText().toString(), code.getCodeText.getText().toString().endsWith(str(R.string.get_code_again)));

        code.codeEdit.setText(sent);
        Flow.settle();
        // The agree box is shared by both pages: unticked here and ticked on the password page,
        // it is ticked here too, and the code login is on again.
        tap(code.protocolCheck);
        assertFalse(code.submitButton.isEnabled());
        tap(tabTitled(welcome, str(R.string.wel_tap_text_psw)));
        tap(welcome.fragmentLoginByPsw.protocolImage);
        tap(tabTitled(welcome, str(R.string.wel_tap_text_code)));
        assertTrue(code.submitButton.isEnabled());
        tap(code.submitButton);
        Flow.pass(300);
        Flow.next(ActivityDeviceList.class);
        // A code that has been used is consumed, so ShadowNativeCaller no longer holds one for the
        // number.
        assertEquals(null, ShadowNativeCaller.codeFor(PHONE));
    }

    /** The Chinese edition's registration: code (2010), password checks, register (2011). */
    @Test
    public void registerWithCode() {
        AppConfig.isChinese = true;
        ActivityWelcome welcome = Flow.toLogin();
        Flow.click(welcome, R.id.login_psw_tv_register);
        // The register screen opens over the login screen; Flow.next checks that the started
        // activity is this class.
        ActivityRegisterUser reg = Flow.next(ActivityRegisterUser.class);

        reg.register_psw_edt_account.setText(PHONE);
        tap(reg.register_psw_txt_get_code);
        String sent = ShadowNativeCaller.codeFor(PHONE);
        assertNotNull("no code made", sent);
        reg.register_psw_edt_code.setText(sent);
        tap(reg.register_psw_btn);
        // A valid code with no password stops at the empty-password toast before anything is sent.
        assertEquals(str(R.string.psw_not_null), ShadowToast.getTextOfLatestToast());

        reg.register_login_psw_edt_psw.setText("123");
        reg.register_login_psw_edt_psw_again.setText("123");
        reg.register_psw_edt_code.setText(sent);
        tap(reg.register_psw_btn);
        // Three characters fails the length rule, and the toast says so.
        assertEquals(str(R.string.psw_length), ShadowToast.getTextOfLatestToast());

        reg.register_login_psw_edt_psw.setText("secret1");
        reg.register_login_psw_edt_psw_again.setText("secret2");
        tap(reg.register_psw_btn);
        assertEquals(str(R.string.new_psw_error), tip(reg.register_user_error));
        // The mismatch is shown in the screen's own error container, and no account is created.
        assertEquals(null, ShadowNativeCaller.account(PHONE));

        reg.register_login_psw_edt_psw_again.setText("secret1");
        tap(reg.register_psw_btn);
        Flow.settle();
        assertEquals(str(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Once registration succeeds, the screen closes itself after its toast.
        assertTrue(reg.isFinishing());
        assertEquals("secret1", ShadowNativeCaller.account(PHONE).password);
    }

    /** Forgotten password: code (2003), code screen (resend), reset (2006), dialog, new password works. */
    @Test
    public void forgottenPasswordIsReset() {
        ShadowNativeCaller.addAccount(PHONE, "secret1");
        ActivityWelcome welcome = Flow.toLogin();
        // The account typed on login is carried to the find-password screen, as the next assertion
        // shows.
        Flow.type(welcome, R.id.login_psw_edt_account, PHONE);
        Flow.click(welcome, R.id.login_psw_tv_forget);
        ActivityFindPsd find = Flow.next(ActivityFindPsd.class);
        assertEquals(PHONE, Flow.text(find, R.id.login_find_psw_edt_account));
        // Tapping next requests a code for the account and opens the code screen.
        tap(find.find_psw_btn_next);
        String first = ShadowNativeCaller.codeFor(PHONE);
        assertNotNull("no code made", first);

        ActivityFindPswSendCode sendCode = Flow.next(ActivityFindPswSendCode.class);
        assertTrue(Flow.text(sendCode, R.id.text_youxiang_yifa_code).startsWith(PHONE));
        // Resend: once the countdown is over the label can be tapped again.
        Flow.pass(1100);
        assertFalse(sendCode.login_find_psw_txt_get_find_psw.isClickable());
        // 91 seconds of looper time runs the countdown to its end, and the label goes back to the
        // plain get-code text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(str(R.string.get_code), Flow.text(sendCode, R.id.login_find_psw_txt_get_find_psw));
        tap(sendCode.login_find_psw_txt_get_find_psw);
        String second = ShadowNativeCaller.codeFor(PHONE);
        // A resend issues a new code, and the code that is typed next must be the second one.
        assertNotEquals(first, second);

        sendCode.find_psw_edt_code.setText(second);
        tap(sendCode.find_psw_btn_next);
        ActivityReset reset = Flow.next(ActivityReset.class);
        reset.login_psw_edt_psw.setText("newpass1");
        reset.reset_login_psw_edt_psw_again.setText("newpass1");
        tap(reset.fragment_psw_btn_login);
        assertEquals("newpass1", ShadowNativeCaller.account(PHONE).password);
        // Resetting changes the stored password at once; the dialog only confirms it, and its
        // button goes back to login.
        assertTrue(reset.dialogSetOK.dialog.isShowing());
        assertEquals(str(R.string.dialog_reset_psw_success), reset.dialogSetOK.messageView.getText().toString());
        tap(reset.dialogSetOK.dialog_btn_confirm);
        ActivityWelcome again = Flow.next(ActivityWelcome.class);

        Flow.type(again, R.id.login_psw_edt_account, PHONE);
        Flow.type(again, R.id.login_psw_edt_psw, "secret1");
        tap(again.findViewById(R.id.fragment_psw_btn_login));
        // The old password is now rejected with the password-only error, which proves the reset
        // replaced it.
        assertEquals(str(R.string.error_psw), tip(again.fragmentLoginByPsw.errorContainer));
        Flow.type(again, R.id.login_psw_edt_psw, "newpass1");
        tap(again.findViewById(R.id.fragment_psw_btn_login));
        Flow.pass(300);
        Flow.next(ActivityDeviceList.class);
    }

    /** The terms and the privacy page open from the login and register screens and show their text. */
    @Test
    public void termsAndPrivacyOpen() {
        ActivityWelcome welcome = Flow.toLogin();
        // The agreement line holds clickable spans; clicking the view as a whole opens the terms.
        TextView agree = welcome.findViewById(R.id.tv_sure_protocol);
        Flow.click(welcome, R.id.tv_sure_protocol);
        ActivityProtocol terms = Flow.next(ActivityProtocol.class);
        assertTrue(Flow.text(terms, R.id.tv_protocol).contains("User Agreement"));

        // The privacy words are a separate ClickableSpan in the same text, so the span is found by
        // its words and its onClick is called directly.
        span(agree, str(R.string.sure_protocol_2)).onClick(agree);
        ActivityPrivacyPolicy privacy = Flow.next(ActivityPrivacyPolicy.class);
        String url = shadowOf(privacy.web_view).getLastLoadedUrl();
        // The web view loads a packaged asset URL; asset() reads that file so its text can be
        // checked.
        assertTrue(asset(url).contains("Privacy Policy"));

        // The login activity is still the one these clicks go to, so the register screen is opened
        // from it after both pages have been shown.
        Flow.click(welcome, R.id.login_psw_tv_register);
        ActivityRegisterUser reg = Flow.next(ActivityRegisterUser.class);
        // The register screen has its own agreement line with the same id, and it opens the same
        // terms page.
        Flow.click(reg, R.id.tv_sure_protocol);
        terms = Flow.next(ActivityProtocol.class);
        assertTrue(Flow.text(terms, R.id.tv_protocol).contains("User Agreement"));
    }

    // ---------------- rules and error paths ----------------

    /** The account rules every screen applies: e-mail-like input must be an e-mail, else a mobile number. */
    @Test
    public void accountRules() {
        // Text with "@" but no dot-suffix counts as e-mail-like, so it is judged by isEmail and
        // fails there instead of falling through to the phone rule.
        assertTrue(InputValidator.looksLikeEmail("ann@example"));
        assertFalse(InputValidator.looksLikeEmail(PHONE));
        assertTrue(InputValidator.isEmail(EMAIL));
        assertFalse(InputValidator.isEmail("ann@example"));
        assertFalse(InputValidator.isEmail("ann example@x.com"));
        assertTrue(InputValidator.isPhoneNumber(PHONE));
        assertFalse(InputValidator.isPhoneNumber("23800138000"));
        assertFalse(InputValidator.isPhoneNumber("1380013800"));
        assertFalse(InputValidator.isPhoneNumber("138001380001"));
    }

    /** The error codes the cloud answers, shown as the message the code maps, on the screen the user is on. */
    @Test
    public void errorCodesShowTheirMessages() {
        AppConfig.isChinese = true;
        ShadowNativeCaller.addAccount(PHONE, "secret1");
        ActivityWelcome welcome = Flow.toLogin();
        tap(tabTitled(welcome, str(R.string.wel_tap_text_code)));
        FragmentLoginByCode code = welcome.fragmentLoginByCode;
        code.accountEdit.setText(PHONE);
        // No code was ever requested for this number, so any code is unknown to
        // ShadowNativeCaller.
        code.codeEdit.setText("000000");
        tap(code.submitButton);
        assertEquals(str(R.string.error_code_not_exist), tip(code.errorLayout));      // 10012
        tap(code.getCodeText);
        String sent = ShadowNativeCaller.codeFor(PHONE);
        // The typed value always differs from the code actually issued, so the reply is the
        // wrong-code case and not the unknown-code case.
        code.codeEdit.setText(sent.equals("000000") ? "111111" : "000000");
        tap(code.submitButton);
        assertEquals(str(R.string.error_code_input_again), tip(code.errorLayout));    // 10011

        // Registering an account that exists: 10004.
        tap(code.registerText);
        ActivityRegisterUser reg = Flow.next(ActivityRegisterUser.class);
        reg.register_psw_edt_account.setText(PHONE);
        // Asking for a code for an existing account fails before any code is issued, and the reply
        // shows in register_user_error.
        tap(reg.register_psw_txt_get_code);
        assertEquals(str(R.string.user_already_exists), tip(reg.register_user_error));
        // Going back returns to the login screen, so the code page's forget link can be tapped
        // next.
        tap(reg.ll_back);

        // A forgotten password for an unknown account: 10008.
        tap(code.forgetText);
        ActivityFindPsd find = Flow.next(ActivityFindPsd.class);
        find.login_find_psw_edt_account.setText("13900139000");
        tap(find.find_psw_btn_next);
        assertEquals(str(R.string.user_not_exists), tip(find.find_psw_error));
    }

    /** Without a network the splash gives up after its checks and opens login, even with a saved user. */
    @Test
    public void startWithoutNetworkOpensLogin() {
        ShadowNativeCaller.addAccount(PHONE, "secret1");
        Flow.login(PHONE, "secret1");
        // The current network type is saved so that the finally block can restore it.
        int net = new NetworkConfig(Flow.app()).getNetworkType();
        try {
            ConnectivityManager cm = (ConnectivityManager) Flow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both the platform's active network and ShadowNativeCaller's network are cleared, so
            // every check the splash makes sees no connection.
            shadowOf(cm).setActiveNetworkInfo(null);
            ShadowNativeCaller.setNetwork(0);
            Flow.launch();
            // 8500 ms is longer than the start-up path, so the splash has time to finish its
            // checks and fall back to login despite the saved user.
            Flow.pass(8500);
            Flow.next(ActivityWelcome.class);
        } finally {
            ShadowNativeCaller.setNetwork(net);
        }
    }

    /** The other edition registers with 180 and no code; its success is handled as 2011's. */
    @Test
    public void registerWithoutCode() {
        ActivityWelcome welcome = Flow.toLogin();
        Flow.click(welcome, R.id.login_psw_tv_register);
        ActivityRegisterUser reg = Flow.next(ActivityRegisterUser.class);
        // In this edition the code row is hidden, so registering takes only the account and the
        // two passwords.
        assertEquals(View.INVISIBLE, reg.register_psw_ll_find_psw.getVisibility());
        reg.register_psw_edt_account.setText(EMAIL);
        reg.register_login_psw_edt_psw.setText("secret1");
        reg.register_login_psw_edt_psw_again.setText("secret1");
        tap(reg.register_psw_btn);
        Flow.settle();
        assertEquals(str(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        // ShadowNativeCaller now holds the e-mail account with the password typed.
        assertEquals("secret1", ShadowNativeCaller.account(EMAIL).password);

        Flow.click(welcome, R.id.login_psw_tv_register);
        reg = Flow.next(ActivityRegisterUser.class);
        reg.register_psw_edt_account.setText(EMAIL);
        reg.register_login_psw_edt_psw.setText("other12");
        reg.register_login_psw_edt_psw_again.setText("other12");
        tap(reg.register_psw_btn);
        // A second registration with the same address is refused, and the first password stays
        // unchanged.
        assertEquals(str(R.string.user_already_exists), tip(reg.register_user_error));
        assertEquals("secret1", ShadowNativeCaller.account(EMAIL).password);
    }

    // ---------------- helpers ----------------

    /** A tap as a person makes it: only on a view that takes it. */
    static void tap(View view) {
        // A disabled or unclickable view fails the test here instead of being clicked silently;
        // disabled buttons are therefore checked with isEnabled, not tapped.
        assertTrue("not tappable: " + view, view.isEnabled() && view.isClickable());
        view.performClick();
        // Settling runs whatever the click posted to the main looper, so toasts and started
        // activities are ready to read.
        Flow.settle();
    }

    static String str(int id) {
        return Flow.app().getString(id);
    }

    static SharedPreferences prefs(String file) {
        // Mode 0 is Context.MODE_PRIVATE, the mode the app's own preference files are read with.
        return Flow.app().getSharedPreferences(file, 0);
    }

    /** The red line an error container shows, or "". */
    static String tip(ViewGroup container) {
        // Only the first child is read; an empty container gives "", which a test can compare
        // against to mean no error is shown.
        return container.getChildCount() == 0 ? "" : ((TextView) container.getChildAt(0)).getText().toString();
    }

    static View tabTitled(Activity activity, String title) {
        ArrayList<View> views = new ArrayList<>();
        // The search covers only the tab strip, and the size check fails when the title matches no
        // tab or more than one.
        activity.findViewById(R.id.welcome_tl_2).findViewsWithText(views, title, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, views.size());
        return views.get(0);
    }

    static ClickableSpan span(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(words);
        // Only spans that overlap the words' range are returned, and the test requires exactly
        // one, so a spot with no span or with overlapping spans fails.
        ClickableSpan[] spans = text.getSpans(start, start + words.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        return spans[0];
    }

    static String asset(String url) {
        // The asset prefix is removed to get a path inside the APK's assets.
        try (InputStream in = Flow.app().getAssets().open(url.replace("file:///android_asset/", ""));
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The "\\A" delimiter makes the whole stream one token. An empty file makes next()
            // throw, and that ends up as the AssertionError below, which carries the URL.
            return s.next();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // AppStart.collectTexts walks the window's whole view tree from the decor view and adds
        // each text it finds to the list.
        AppStart.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
