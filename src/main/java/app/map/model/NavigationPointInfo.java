package app.map.model;

import java.nio.ByteBuffer;

/**
 * Section bit 0x0040 of the masked global-info block: the spot-cleaning target; native byte
 * order. Layout: int32 mapId, float32 x, float32 y (map units).
 */
public class NavigationPointInfo {
    public int mapId;
    public float x;
    public float y;

    /**
     * Reads 12 bytes from the buffer's position and leaves it just past this section.
     */
    public NavigationPointInfo(ByteBuffer buffer) {
        mapId = buffer.getInt();
        x = buffer.getFloat();
        y = buffer.getFloat();
    }

    @Override
    public String toString() {
        return "NavigationPointInfo{mapId=" + mapId + ", x=" + x + ", y=" + y + "}";
    }
}
