/*
 * Runs one step of the watched task through c(), then reposts the task's runnable c with delay b,
 * but only while its flag a reads true.
 */
package app.block;

import com.tencent.bugly.proguard.ab;
import com.tencent.bugly.proguard.ac;

public final class BlockPollTask implements Runnable {
    public ac task = null;

    public BlockPollTask(ac watch) {
        this.task = watch;
    }
    
    @Override
    public final void run() {
        this.task.c();
        if(this.task.a.get()) {
            ab.a.a.postDelayed(this.task.c, this.task.b);
        }
    }
}
