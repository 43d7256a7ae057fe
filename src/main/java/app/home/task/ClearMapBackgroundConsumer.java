/*
 * Clears the map surface view's background drawable each time the RxJava stream emits, doing
 * nothing while the map view is null.
 */
package app.home.task;

import android.opengl.GLSurfaceView;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Consumer that clears the map background (sets background to null).
 */
public class ClearMapBackgroundConsumer implements io.reactivex.functions.Consumer<Object> {
    public final ActivityHomeNew2 activity;

    public ClearMapBackgroundConsumer(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    public void accept(Object message) {
        // The emitted item must be a String or null; any other type throws ClassCastException here
        // and the background stays as it was.
        String msg = (String) message;
        GLSurfaceView gLSurfaceView = activity.mDrawMapApi.mapView;
        if (gLSurfaceView != null) {
            gLSurfaceView.setBackground(null);
        }
    }
}
