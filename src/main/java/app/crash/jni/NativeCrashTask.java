/*
 * Handles a native crash record under the file lock native_record_lock. It sets the native app
 * version and user id, reads a record with b_2.a and passes any record on to handler.n. It then
 * calls b_2.b on handler.f and handler.a(), and finally releases the lock.
 */
package app.crash.jni;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.bugly.crashreport.crash.jni.b_2;
import com.tencent.bugly.proguard.a_2;
import com.tencent.bugly.proguard.w;

public final class NativeCrashTask implements Runnable {
    public NativeCrashHandler handler = null;

    public NativeCrashTask(NativeCrashHandler nativeCrashHandler) {
        this.handler = nativeCrashHandler;
    }

    @Override
    public final void run() {
        // When the lock call, given 10000L, fails, run ends at once, so neither handler.a() nor
        // the release runs.
        if(!a_2.a(handler.b, "native_record_lock", 10000L)) {
            w.a("Failed to lock file for handling native crash record.");
            return;
        }
        CrashDetailBean detailBean;
        handler.setNativeAppVersion(handler.c.i);
        handler.setNativeUserId(handler.c.f());
        detailBean = b_2.a(handler.b, handler.f, handler.e);
        if(detailBean != null) {
            // When n.a(detailBean) returns true, the second call with 3000L and false is skipped.
            // b_2.b runs whenever a record was found.
            if(!handler.n.a(detailBean)) {
                handler.n.a(detailBean, 3000L, false);
            }
        	b_2.b(handler.f);
            w.a("get crash from native record!");
        }
        handler.a();
        a_2.b(handler.b, "native_record_lock");
    }
}
