/*
 * Under lock x.m, flushes buffer x.e once its length exceeds x.c. It first creates x.f from x.j if
 * it is absent, or calls x$a.c on it when x.f.b plus the buffer would exceed x.f.e.
 */
package app.block;

import com.tencent.bugly.proguard.x;
import com.tencent.bugly.proguard.x$a;

public final class LogFlushTask implements Runnable {
    public String content = null;

    public LogFlushTask(String content) {
        this.content = content;
    }

    @Override
    public final void run() {
        synchronized (x.m) {
            try {
                if (x.e.length() <= x.c) {
                    return;
                }
                if (x.f == null) {
                    x.f = new x$a(x.j);
                } else if (x.f.b.length() + x.e.length() > x.f.e) {
                    x$a.c(x.f);
                }
                // If x.f.a is set, the buffered text goes to x.f.a and the buffer is cleared.
                // Otherwise the buffer is discarded and replaced by this task's content. Any
                // Throwable inside the locked block is swallowed.
                if (x.f.a) {
                    x.f.a(x.e.toString());
                    x.e.setLength(0);
                } else {
                    x.e.setLength(0);
                    x.e.append(this.content);
                }
            } catch (Throwable th) {
            }
        }
    }
}
