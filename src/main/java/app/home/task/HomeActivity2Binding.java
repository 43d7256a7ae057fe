package app.home.task;

import app.map.view.SpotDetectListener;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Holds the second home activity for spot detection callbacks.
 */
public class HomeActivity2Binding implements SpotDetectListener {
    public final ActivityHomeNew2 activity;

    public HomeActivity2Binding(ActivityHomeNew2 activity) {
        this.activity = activity;
    }
}
