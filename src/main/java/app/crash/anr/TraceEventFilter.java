package app.crash.anr;

import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;
import com.tencent.bugly.proguard.al;

import java.util.HashMap;

/**
 * Trace parser callback that fills the shared info object from the section of the named process and
 * records threads only after a process header has been accepted.
 */
public final class TraceEventFilter implements TraceFileHelper.b {
    public TraceFileHelper.a info;
    public boolean keepGoing;
    public String processName;

    public TraceEventFilter(TraceFileHelper.a info, boolean keepGoing, String processName) {
        this.info = info;
        this.keepGoing = keepGoing;
        this.processName = processName;
    }

    @Override
    public final boolean a(String threadName, int tid, String state, String time) {
        al.c("new thread %s", threadName);
        // threads are only recorded once the process header has been read
        if (this.info.a > 0 && this.info.c > 0 && this.info.b != null) {
            if (this.info.d == null) {
                this.info.d = new HashMap();
            }
            this.info.d.put(threadName, new String[]{state, time, tid+""});
        }
        return true;
    }

    @Override
    public final boolean a(long pid, long time, String name) {
        al.c("new process %s", name);
        if (!name.equals(this.processName)) {
            return true;
        }
        this.info.a = pid;
        this.info.b = name;
        this.info.c = time;
        if (!this.keepGoing) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean a(long time) {
        al.c("process end %d", time);
        if (this.info.a <= 0 || this.info.c <= 0 || this.info.b == null) {
            return true;
        }
        return false;
    }
}
