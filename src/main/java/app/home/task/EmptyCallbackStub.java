package app.home.task;

import app.map.MapDataParseListener;

/**
 * No-op implementation of MapDataParseListener.
 */
public class EmptyCallbackStub implements MapDataParseListener {

    /**
     * The controller is ignored; every callback does nothing.
     */
    public EmptyCallbackStub(HomeMapController unused) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onMovingChanged(boolean isMoving) {
    }

    @Override
    public void onFinish() {
    }
}
