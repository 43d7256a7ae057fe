package app.map.model;

import java.nio.ByteBuffer;

/**
 * Section bit 0x0002 of the masked global-info block; native byte order. Layout:
 * int32 mapId, int32 sizeX, int32 sizeY, float32 minX, float32 minY, float32 maxX, float32 maxY,
 * float32 resolution, then sizeX * sizeY grid bytes, row by row (row 0 is the top, at maxY):
 * a positive byte is free floor, 0 unknown, a negative byte an obstacle.
 */
public class MapHeadInfo {
    public int mapId;
    public int sizeX;
    public int sizeY;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float resolution;
    public byte[] data;

    /**
     * The header is 32 bytes, eight 4-byte fields, before the grid starts.
     */
    public MapHeadInfo(ByteBuffer buffer) {
        mapId = buffer.getInt();
        sizeX = buffer.getInt();
        sizeY = buffer.getInt();
        minX = buffer.getFloat();
        minY = buffer.getFloat();
        maxX = buffer.getFloat();
        maxY = buffer.getFloat();
        resolution = buffer.getFloat();
        // Example: sizeX 200 and sizeY 150 read 30000 grid bytes. A size of zero reads nothing.
        data = new byte[sizeX * sizeY];
        // Reads exactly data.length bytes and throws BufferUnderflowException if fewer remain.
        buffer.get(data);
    }

    @Override
    public String toString() {
        return "MapHeadInfo{mapId=" + mapId + ", sizeX=" + sizeX + ", sizeY=" + sizeY + ", minX=" + minX
                + ", minY=" + minY + ", maxX=" + maxX + ", maxY=" + maxY + ", resolution=" + resolution + "}";
    }
}
