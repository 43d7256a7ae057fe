/*
 * Handler that runs the Runnable carried in a message's obj, for messages whose what code is 1000.
 * Messages with any other code are ignored, and so are messages whose obj is null.
 */
package app.async;

import android.os.Handler;
import android.os.Message;

public class RunnableHandler extends Handler  {

    public RunnableHandler(HandlerOwner owner) {
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1000)
            return;
        Runnable runnable =(Runnable) msg.obj;
        if (runnable != null)
            runnable.run();
    }
}
