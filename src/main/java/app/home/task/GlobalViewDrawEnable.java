/*
 * Turns map drawing on, reaching the view through the listener's activity; it does nothing while
 * no map view exists.
 */
package app.home.task;

public class GlobalViewDrawEnable implements Runnable {

    public final LidarMapListener listener;

    public GlobalViewDrawEnable(LidarMapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.mGlobalView != null) {
            listener.activity.mGlobalView.setDrawEnabled(true);
        }
    }
}
