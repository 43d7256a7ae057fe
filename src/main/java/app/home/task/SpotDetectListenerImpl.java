package app.home.task;

import app.map.view.SpotDetectListener;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Holds the second home activity for spot detection callbacks.
 */
public class SpotDetectListenerImpl implements SpotDetectListener {
    /**
     * Fixed at construction. This class overrides nothing from SpotDetectListener.
     */
    public final ActivityHomeNew2 activity;

    public SpotDetectListenerImpl(ActivityHomeNew2 activity) {
        this.activity = activity;
    }
}
