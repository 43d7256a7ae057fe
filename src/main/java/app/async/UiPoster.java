/*
 * Sends a Runnable to the shared RunnableHandler inside a message tagged 1000, the only code that
 * handler acts on, so the handler runs it later.
 */
package app.async;

import android.os.Handler;
import android.os.Message;

public class UiPoster {

    public static final Handler handler = new RunnableHandler(null);

    // 延迟16毫秒后在handler所在线程执行Runnable
    public static void post(Runnable runnable) {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16);
    }

}
