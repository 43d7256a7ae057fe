/*
 * Trace parser callback that, unlike TraceEventFilter, records every process header and every
 * thread into the shared info object without checking names. The process callback returns
 * keepGoing, and the process-end callback always returns false.
 */
package app.crash.anr;

import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;
import com.tencent.bugly.proguard.al;

import java.util.HashMap;

public final class TraceEventRecorder implements TraceFileHelper.b {
    public TraceFileHelper.a info;
    public boolean keepGoing;

    public TraceEventRecorder(TraceFileHelper.a info, boolean keepGoing) {
        this.info = info;
        this.keepGoing = keepGoing;
    }

    @Override
    public final boolean a(String name, int tid, String state, String time) {
        al.c("new thread %s", name);
        // The map is created on the first thread, so d stays null if no thread arrives. Each entry
        // is state, time and tid as text, and a repeated thread name overwrites the earlier entry.
        if (this.info.d == null) {
            this.info.d = new HashMap();
        }
        this.info.d.put(name, new String[]{state, time, tid+""});
        return true;
    }

    @Override
    public final boolean a(long pid, long startTime, String name) {
        al.c("new process %s", name);
        this.info.a = pid;
        this.info.b = name;
        this.info.c = startTime;
        if (!this.keepGoing) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean a(long time) {
        al.c("process end %d", time);
        return false;
    }
}
