/*
 * Application object that keeps app-wide state: a static instance and context, the list of open
 * activities and static flags. onCreate makes itself the instance, stores the application context,
 * builds a NetworkConfig and registers the activity lifecycle callbacks. It then turns on and
 * initialises ScreenConfig, starts Bugly crash reporting and finally creates the BridgeService
 * singleton, which starts the native network layer.
 */
package com.welnorex.cleanrobot.application;

import app.display.screen.config.ScreenConfig;
import app.ui.base.callback.RobotActivityCallbacks;
import app.robot.util.NetworkConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welnorex.cleanrobot.BridgeService;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RobotApplication extends Application
{
    public final static String TAG = RobotApplication.class
            .getSimpleName();

    // Activity栈
    public List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());  //链表
    public int activityCount = 0;

    public static boolean enabled = true;

    /**
     * Set to true by LocaleChangeReceiver when the system locale changes; nothing here resets it.
     */
    public static boolean localeChanged = false;


    /**
     * Built in a field initialiser with this as its argument, but only registered in onCreate.
     */
    public Application.ActivityLifecycleCallbacks activityCallbacks = new RobotActivityCallbacks(this);
    public static RobotApplication instance;

    public NetworkConfig netUtil;

    /**
     * Null until onCreate runs.
     */
    public static Context appContext;

    public static int currentIndex = -1;

    public RobotApplication()
    {

    }

    /**
     * If called before onCreate, this builds a bare object with no context; onCreate makes the
     * running application the instance.
     */
    public static RobotApplication getInstance()
    {
        if (instance == null)
        {
            instance = new RobotApplication();
        }
        return instance;
    }

    public Context getAppContext()
    {
        return appContext;
    }

    // 新增Activity
    public void addActivity(Activity activity)
    {
        // A duplicate activity is never added; the empty-list branch adds directly because
        // contains could not match there.
        if (activities != null && activities.size() > 0)
        {
            if (!activities.contains(activity))
            {
                activities.add(activity);
            }
        } else
        {
            activities.add(activity);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        appContext = this.getApplicationContext();

        this.netUtil = new NetworkConfig(this.appContext);

        this.registerActivityLifecycleCallbacks(this.activityCallbacks);

        ScreenConfig.instance.enabled = true;
        ScreenConfig.instance.init(this);

        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // Comes last because it uses appContext set above; passing the application context rather
        // than an activity gives the long-lived singleton a context that outlives any screen.
        BridgeService.getInstance(appContext);
    }

    /**
     * 低内存的时候执行
     */
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        System.gc();
    }

}
