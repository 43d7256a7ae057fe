package app.home.task;

import app.map.WallCoverListener;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Empty callback that does nothing.
 */
public class EmptyWallCallback implements WallCoverListener {

    /**
     * The activity is ignored, and onWallCoverPoint does nothing.
     */
    public EmptyWallCallback(ActivityHomeNew activityHomeNew) {
    }

    @Override
    public void onWallCoverPoint() {
    }
}
