package com.welnorex.cleanrobot;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.welcome.ActivityGuide;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.standin.ShadowNativeCaller;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app as a person would: starts it from the manifest's LAUNCHER activity, follows the
 * activities it opens, lets the stand-in's replies come in, clicks and types.
 */
public final class Flow {

    private Flow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does and returns its first screen. */
    public static Activity launch() {
        Application app = app();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** From the start to the login screen: the splash plays its logo, checks the network and opens it (through the guide on a version's first start). */
    public static ActivityWelcome toLogin() {
        launch();
        pass(2500);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent != null && ActivityGuide.class.getName().equals(intent.getComponent().getClassName())) {
            // The first start of a version shows the guide; its last page's button opens the login screen.
            ActivityGuide guide = (ActivityGuide) open(intent);
            ViewPager pager = guide.findViewById(R.id.viewpager_guide);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle();
            guide.guide_btn_start_use.performClick();
            settle();
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("the app did not open the login screen", intent);
        return (ActivityWelcome) open(intent);
    }

    /** Logs in with a password from the app's start and returns the device list the app opens. */
    public static ActivityDeviceList login(String account, String password) {
        ActivityWelcome welcome = toLogin();
        type(welcome, R.id.login_psw_edt_account, account);
        type(welcome, R.id.login_psw_edt_psw, password);
        click(welcome, R.id.fragment_psw_btn_login);
        pass(500);
        return next(ActivityDeviceList.class);
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next activity the app started, checking its class. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("the app did not open " + expected.getSimpleName(), intent);
        return expected.cast(open(intent));
    }

    /** Lets the stand-in answer and the main looper run what is due now, until both are quiet. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowNativeCaller.await();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the given time pass, on the main looper's clock (delayed posts, animations) and for the
     * app's background threads alike, settling on the way.
     */
    public static void pass(long millis) {
        for (long done = 0; done < millis; done += 100) {
            long step = Math.min(100, millis - done);
            sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull("no view " + dialog.getContext().getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
