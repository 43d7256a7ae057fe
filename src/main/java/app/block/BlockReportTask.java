/*
 * Runnable that passes a detected block's time and parameter map, together with the handler's own
 * field b, to the handler's a method on whichever thread runs it.
 */
package app.block;

import com.tencent.bugly.proguard.w;
import com.tencent.bugly.proguard.z;

import java.util.Map;

public final class BlockReportTask implements Runnable {
    public z handler = null;
    public long blockTime = 0L;
    public Map params = null;

    public BlockReportTask(z handler, long blockTime, Map params) {
        this.handler = handler;
        this.blockTime = blockTime;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            w.a("found visiable block, start to process!");
            this.handler.a(this.handler.b, this.blockTime, this.params);
        } catch (Throwable th) {
            // Any Throwable from that call is caught here. The stack trace is printed only when
            // w.a(th) returns false, and the error's class name goes to w.e either way.
            if (!w.a(th)) {
                th.printStackTrace();
            }
            w.e("handle anr error %s", th.getClass().toString());
        }
    }
}
