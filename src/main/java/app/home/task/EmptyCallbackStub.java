/*
 * A map parse listener whose three callbacks do nothing; the parser passed to the constructor is
 * not stored, so it may be null.
 */
package app.home.task;

import app.map.MapDataParseListener;
import app.map.parse.MapDataParser;

/**
 * No-op implementation of MapDataParseListener.
 */
public class EmptyCallbackStub implements MapDataParseListener {

    public EmptyCallbackStub(MapDataParser unused) {
    }

    @Override
    public void onMapParseFailed() {
    }

    @Override
    public void onMapParsed(boolean isMoving) {
    }

    @Override
    public void onMapReady() {
    }
}
