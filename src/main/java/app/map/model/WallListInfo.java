package app.map.model;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Section bit 0x0010 (virtual walls) and bit 0x0020 (areas) of the masked global-info block;
 * native byte order. Layout: int32 mapId, int32 listType (the number of segments, handed on as
 * the list size), then that many WallSegment records.
 */
public class WallListInfo {
    public int mapId;
    public int listType;
    public List<WallSegment> segments;

    public WallListInfo(ByteBuffer buffer) {
        mapId = buffer.getInt();
        listType = buffer.getInt();
        segments = new ArrayList<WallSegment>();
        // listType doubles as the loop bound, so zero or a negative value gives an empty list.
        for (int i = 0; i < listType; i++) {
            // Each WallSegment reads its own length, so segments must be parsed strictly one after
            // another.
            segments.add(new WallSegment(buffer));
        }
    }

    public int getMapId() {
        return mapId;
    }

    @Override
    public String toString() {
        return "WallListInfo{mapId=" + mapId + ", listType=" + listType + ", segments=" + segments.size() + "}";
    }
}
