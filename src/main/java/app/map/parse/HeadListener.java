package app.map.parse;

import app.map.model.StatusInfo;

/**
 * Set through MapDataParser.setHeadListener; receives the status section (bit 0x0001) of every
 * global-info block the parser reads.
 */
public interface HeadListener {
    void onStatusListener(StatusInfo info);
}
