/*
 * Observes a path and prefixes each event's file name with /data/anr/. The result goes to the
 * detector's a method when it contains trace and to w.d otherwise. Events without a name are
 * dropped.
 */
package app.crash.anr;

import android.os.FileObserver;

import com.tencent.bugly.crashreport.crash.anr.b_2;
import com.tencent.bugly.proguard.w;

public final class AnrFileObserver extends FileObserver {
    public b_2 detector = null;

    public AnrFileObserver(b_2 detector, String path, int mask) {
        super(path, 8);
        this.detector = detector;
    }

    @Override
    public final void onEvent(int event, String path) {
        if (path == null) {
            return;
        }
        path = "/data/anr/" + path;
        if (path.contains("trace")) {
            this.detector.a(path);
        } else {
            w.d("not anr file %s", path);
        }
    }
}
