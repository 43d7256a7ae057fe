/*
 * Starts a HandlerThread, then binds handler to its looper so posted work runs on that thread.
 * start must come before getLooper.
 */
package app.block;

import android.os.Handler;
import android.os.HandlerThread;

public final class BlockWatchHandler {
    public Handler handler = null;
    
    public BlockWatchHandler(String blockThreadName) {
        HandlerThread thread = new HandlerThread("BuglyBlockThread_"+blockThreadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
