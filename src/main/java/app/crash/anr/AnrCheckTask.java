/*
 * Runnable whose run only calls b() on the ay instance passed to its constructor.
 */
package app.crash.anr;

import com.tencent.bugly.proguard.ay;

public final class AnrCheckTask implements Runnable {
    public ay detector = null;

    public AnrCheckTask(ay detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        this.detector.b();
    }
}
