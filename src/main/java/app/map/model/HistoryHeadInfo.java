package app.map.model;

import app.device.model.path.PathPoint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Section bit 0x0004 of the masked global-info block: the cleaning path so far; native byte order.
 * Layout: int32 mapId, int32 count, then count points of float32 x, float32 y, int32 type
 * (x and y in map units; type 0 marks a point of a pause).
 */
public class HistoryHeadInfo {
    public int mapId;
    public int count;
    public List<PathPoint> points;

    public HistoryHeadInfo(ByteBuffer buffer) {
        mapId = buffer.getInt();
        // A count of zero or less gives an empty list, since the loop never runs.
        count = buffer.getInt();
        points = new ArrayList<PathPoint>();
        // Each point takes 12 bytes, so a count of 100 reads 1200 bytes after the 8-byte header.
        for (int i = 0; i < count; i++) {
            PathPoint point = new PathPoint();
            point.x = buffer.getFloat();
            point.y = buffer.getFloat();
            point.type = buffer.getInt();
            points.add(point);
        }
    }

    @Override
    public String toString() {
        // Points are left out of the text, so a long path does not bloat the log.
        return "HistoryHeadInfo{mapId=" + mapId + ", count=" + count + "}";
    }
}
