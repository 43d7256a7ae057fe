package app.map.model;

import java.nio.ByteBuffer;

/**
 * Section bit 0x0008 of the masked global-info block, and the whole payload of the 4019 message:
 * the charging dock; native byte order. Layout: int32 mapId, float32 x, float32 y, float32 theta
 * (map units; theta in radians).
 */
public class RobotChargeInfo {
    public int mapId;
    public float x;
    public float y;
    public float theta;

    /**
     * Consumes exactly 16 bytes, so whatever follows starts right after theta.
     */
    public RobotChargeInfo(ByteBuffer buffer) {
        mapId = buffer.getInt();
        x = buffer.getFloat();
        y = buffer.getFloat();
        theta = buffer.getFloat();
    }

    @Override
    public String toString() {
        return "RobotChargeInfo{mapId=" + mapId + ", x=" + x + ", y=" + y + ", theta=" + theta + "}";
    }
}
