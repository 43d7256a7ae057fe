/*
 * Thread-safe FIFO built as a linked list that starts with an empty sentinel node, so head always
 * points at a node whose successor is the oldest item. enqueue appends at the tail under the lock,
 * counts the item and signals notEmpty so that a thread waiting on that condition can go on.
 */
package app.robot.util;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class MapDataQueue {
    public MapDataNode head;
    public ReentrantLock lock;
    public Condition notEmpty;
    public int size = 0;
    public MapDataNode tail;

    static {
        MapDataQueue.class.getSimpleName();
    }

    public MapDataQueue() {
        MapDataNode h = new MapDataNode(this, null, null);
        h.next = null;
        this.tail = h;
        this.head = h;
        this.lock = new ReentrantLock();
        this.notEmpty = this.lock.newCondition();
    }

    public void enqueue(Object value) {
        MapDataNode t = new MapDataNode(this, value, null);
        this.lock.lock();
        this.tail.next = t;
        this.tail = t;
        this.size++;
        this.notEmpty.signal();
        this.lock.unlock();
    }
}
