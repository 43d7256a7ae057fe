package app.home.task;

import app.map.MapDataParseListener;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Stops the map polling timer once map parsing is done; start and result are ignored.
 */
public class CancelMapTimerCallback implements MapDataParseListener {
    public final ActivityHomeNew2 activity;

	public CancelMapTimerCallback(ActivityHomeNew2 activity) {
		this.activity = activity;
	}

	@Override
	public void onParseStart() {
	}

	@Override
	public void onParseDone() {
		activity.cancelGetMapTimer();
	}

	@Override
	public void onParseResult(boolean result) {
	}
}
