package app.map.model;

import java.nio.ByteBuffer;

/**
 * One virtual wall or area inside a WallListInfo section; native byte order. Layout:
 * int32 id, int32 type, int32 pointCount, then pointCount points of float32 x, float32 y
 * (map units; 4 points make a rectangle, 2 a line).
 */
public class WallSegment {
    public int id;
    public int type;
    public int pointCount;
    public float[] xs;
    public float[] ys;

    public WallSegment(ByteBuffer buffer) {
        id = buffer.getInt();
        type = buffer.getInt();
        pointCount = buffer.getInt();
        // pointCount sizes both arrays. A negative value makes the allocation throw
        // NegativeArraySizeException.
        xs = new float[pointCount];
        ys = new float[pointCount];
        // x and y alternate per point, 8 bytes each, so 4 points read 32 bytes.
        for (int i = 0; i < pointCount; i++) {
            xs[i] = buffer.getFloat();
            ys[i] = buffer.getFloat();
        }
    }
}
