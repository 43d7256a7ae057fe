/*
 * Observable source that loops while the activity's mRefreshMapFlag stays true, taking entries
 * from the activity's MapDataQueue. Each pass locks the queue, waits on notEmpty until the tail
 * differs from the head, and unlinks the first node after the head. The entry's last key and its
 * bytes are wrapped in a MapMessageRunnable and queued on mGlobalView. A null entry or a null map
 * view returns from subscribe, and nothing is emitted to the emitter.
 */
package app.home.task;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.robot.util.MapDataNode;
import app.robot.util.MapDataQueue;

public class MapRefreshCallback implements ObservableOnSubscribe<Object> {
    public final ActivityHomeNew activity;

    public MapRefreshCallback(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> result) {
        while (this.activity.mRefreshMapFlag) {
            MapDataQueue mQueue = this.activity.msg_map;
            if (mQueue != null) {
                mQueue.lock.lock();
                Object mapData;
                try {
                    // Wait until the queue holds an entry, then take the first one
                    while (true) {
                        MapDataNode tail = mQueue.tail;
                        MapDataNode head = mQueue.head;
                        if (tail == head) {
                            try {
                                // An interrupt is only logged, and the loop checks the queue
                                // again, so waiting resumes.
                                mQueue.notEmpty.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        // head acts as a sentinel. When the removed node was the last one, tail is
                        // moved back to head, so tail == head again means empty.
                        MapDataNode first = head.next;
                        mapData = first.value;
                        head.next = first.next;
                        if (first.next == null) {
                            mQueue.tail = head;
                        }
                        mQueue.size--;
                        break;
                    }
                } finally {
                    // The queue stays locked only while a node is removed; the map lookup and
                    // queuing below run unlocked.
                    mQueue.lock.unlock();
                }
                Map<Integer, byte[]> m = (Map<Integer, byte[]>) mapData;
                if (m == null) {
                    return;
                }
                // The last key of the map is the one that is handled
                int key = -333;
                for (Integer k : m.keySet()) {
                    key = k;
                }
                if (this.activity.mGlobalView == null) {
                    return;
                }
                byte[] data = m.get(key);
                this.activity.mGlobalView.queueEvent(new MapMessageRunnable(this, key, data));
            }
        }
    }
}
