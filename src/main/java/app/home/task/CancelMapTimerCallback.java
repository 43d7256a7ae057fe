package app.home.task;

import app.map.MapDataParseListener;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Stops the map polling timer once the parsed map is drawn; the other callbacks are ignored.
 */
public class CancelMapTimerCallback implements MapDataParseListener {
    public final ActivityHomeNew2 activity;

	public CancelMapTimerCallback(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

	@Override
	public void onMapParseFailed() {
	}

	@Override
	public void onMapReady() {
		activity.cancelGetMapTimer();
	}

	@Override
	public void onMapParsed(boolean hasCells) {
	}
}
