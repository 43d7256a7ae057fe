/*
 * One link of the singly linked list in MapDataQueue, holding a queued value and the next node;
 * the queue argument is not kept.
 */
package app.robot.util;

public class MapDataNode {
    public Object value;
    public MapDataNode next;

    public MapDataNode(MapDataQueue mapDataQueue, Object val, MapDataNode n) {
        this.value = val;
        this.next = n;
    }
}
