/*
 * Task queued on the map view that hands one key and its byte payload to the activity's
 * ParseCMDMsg, along with the activity's map view as read when the task runs.
 */
package app.home.task;

public class MapMessageRunnable implements Runnable {
    public final MapRefreshCallback callback;
    public final int key;
    public final byte[] data;

    public MapMessageRunnable(MapRefreshCallback callback, int key, byte[] data) {
        this.callback = callback;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.activity.ParseCMDMsg(this.key, this.data, this.callback.activity.mGlobalView);
    }
}
