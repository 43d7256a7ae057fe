package app.crash.anr;

import com.tencent.bugly.crashreport.crash.anr.b_2;

/**
 * Runnable wrapper so the detector's check can be posted to a thread or handler.
 */
public final class AnrCheckTask implements Runnable {
    public b_2 detector = null;

    public AnrCheckTask(b_2 detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        this.detector.b();
    }
}
