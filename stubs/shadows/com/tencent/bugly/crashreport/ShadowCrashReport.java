// Stands in, under Robolectric, for com.tencent.bugly.crashreport.CrashReport.initCrashReport of the
// crash-reporting SDK (com.tencent.bugly:crashreport): a small replacement that only logs, so no
// report or connection ever leaves the machine.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrashReport.class)
public class ShadowCrashReport {

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("ShadowCrashReport", "crash reporting not started (app id " + appId + ", debug " + debug + ")");
    }
}
