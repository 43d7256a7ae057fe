package app.map.model;

import java.nio.ByteBuffer;

/**
 * Section bit 0x0080 of the masked global-info block, and the whole payload of the 4017 message:
 * the robot's pose; native byte order. Layout: int32 mapId, float32 x, float32 y, float32 theta
 * (map units, radians), int32 localizationState (1 = localized on the map).
 */
public class RobotPoseInfo {
    public int mapId;
    public float x;
    public float y;
    public float theta;
    public int localizationState;

    /**
     * Consumes 20 bytes, five 4-byte fields, from the buffer's current position.
     */
    public RobotPoseInfo(ByteBuffer buffer) {
        mapId = buffer.getInt();
        x = buffer.getFloat();
        y = buffer.getFloat();
        theta = buffer.getFloat();
        // Any value other than 1 is kept as read and is not checked here.
        localizationState = buffer.getInt();
    }

    @Override
    public String toString() {
        return "RobotPoseInfo{mapId=" + mapId + ", x=" + x + ", y=" + y + ", theta=" + theta
                + ", localizationState=" + localizationState + "}";
    }
}
