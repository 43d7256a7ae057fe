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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a person would: starts it from the manifest's LAUNCHER activity, follows the
 * activities it opens, lets the stand-in's replies come in, clicks and types.
 */
public final class Flow {

    /** The screens that the test opened, oldest first. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private Flow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does and returns its first screen. */
    public static Activity launch() {
        Application app = app();
        // The launch intent points at the manifest's LAUNCHER activity. With none it is null, and
        // open fails on it.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** From the start to the login screen: the splash plays its logo, checks the network and opens it (through the guide on a version's first start). */
    public static ActivityWelcome toLogin() {
        launch();
        // This runs 2.5 s on both clocks, so the splash's delayed posts come due before the
        // started intent is read.
        pass(2500);
        // Reading a started intent takes it off the queue, so the next call returns the one after
        // it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent != null && ActivityGuide.class.getName().equals(intent.getComponent().getClassName())) {
            // The first start of a version shows the guide; its last page's button opens the login screen.
            ActivityGuide guide = (ActivityGuide) open(intent);
            ViewPager pager = guide.findViewById(R.id.viewpager_guide);
            // The last page is count - 1, so 3 pages give item 2. The guide's adapter must not be
            // empty.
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
            // A class that is not an Activity throws ClassCastException here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = start(type, intent).get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Brings a screen up as the host does: screens that have finished end, the screen in front
     * pauses (and what that posts runs) before the new one comes up, and stops once it is up.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Screens paused here are stopped only after the new one is up. That is the platform's
        // order: the old one pauses, the new one resumes, then the old one stops.
        List<ActivityController<? extends Activity>> covered = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing()) {
                screen.close();
            } else if (screen.get().isResumed()) {
                screen.pause();
                covered.add(screen);
            }
        }
        // What the pause posted runs now, before the new screen is created.
        settle();
        // setup() takes the new screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<? extends Activity> screen : covered) {
            screen.stop();
        }
        screens.add(controller);
        return controller;
    }

    /** The screen underneath comes back to the front once the ones above it have finished: they end, and it restarts and resumes. */
    public static void back(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing()) {
                screen.close();
            } else if (screen.get() == activity) {
                // Only the given screen comes back. Other screens that are not finishing stay as
                // they are.
                screen.restart().resume();
            }
        }
        pass(100);
    }

    /** Ends every screen that the test opened, and lets what they sent on the way be answered, so that none reaches a later test. */
    public static void end() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.close();
        }
        screens.clear();
        settle();
    }

    /** Opens the next activity the app started, checking its class. */
    public static <T extends Activity> T next(Class<T> expected) {
        return nextKept(expected).get();
    }

    /** Opens the next activity of the given class that the app started and keeps its controller (to leave and come back). */
    public static <T extends Activity> ActivityController<T> nextKept(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Intents of other classes are dropped for good, so a later next() cannot find them.
        while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("the app did not open " + expected.getSimpleName(), intent);
        ActivityController<T> controller = start(expected, intent);
        settle();
        return controller;
    }

    /** Lets the stand-in answer and the main looper run what is due now, until both are quiet. */
    public static void settle() {
        // This is a fixed 20 rounds, not a check for quiet. Each round handles one hop: a reply
        // that posts work, or work that sends again. Chains longer than 20 wait for the next call.
        for (int i = 0; i < 20; i++) {
            ShadowNativeCaller.await();
            // idle() runs only what is due at the current clock and never moves the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the given time pass, on the main looper's clock (delayed posts, animations) and for the
     * app's background threads alike, settling on the way.
     */
    public static void pass(long millis) {
        // Steps are at most 100 ms, so 250 runs as 100, 100, 50. Zero or less does nothing.
        for (long done = 0; done < millis; done += 100) {
            long step = Math.min(100, millis - done);
            // A real sleep lets the app's own threads run alongside, since they do not follow the
            // looper clock.
            sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is kept. The step still advances the looper clock in full.
            Thread.currentThread().interrupt();
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The resource entry name makes the failure say which view was absent.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    /**
     * Unlike click there is no assert. An absent view fails with NullPointerException, and a view
     * that is not a TextView with ClassCastException.
     */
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
