/*
 * Thread that holds the arguments for one of o's static a overloads and, when run, picks the
 * overload by action. Each case reads only its own fields, so the caller must fill them before
 * start. Fields left unset keep their default null, zero or false.
 */
package app.block;

import android.content.ContentValues;

import com.tencent.bugly.proguard.n;
import com.tencent.bugly.proguard.o;

public final class ReportSendThread extends Thread {
    public o store;
    public int action;
    public n callback;

    public int code;
    public String tag;
    public String key;
    public String title;
    public boolean enabled;

    public ContentValues values;

    public String version;
    public String appId;
    public String appVersion;
    public String appKey;

    public byte[] data;
    public String[] lines;
    public String[] names;
    public String[] flags;
    public String pkg;

    public ReportSendThread(o st, int act, n cb) {
        super();
        this.store = st;
        this.action = act;
        this.callback = cb;
    }

    @Override
    public final void run() {
        // Action 1 uses key and values; 2 uses key, title and lines; 3 uses enabled, key, names,
        // version, flags, pkg and the three app fields; 4 uses code, tag and data; 5 uses code; 6
        // uses code and tag without store. Any other value does nothing.
        switch (this.action) {
            case 1:
                o.a(store, this.key, this.values, this.callback);
                break;
            case 2:
                o.a(store, this.key, this.title, this.lines, this.callback);
                break;
            case 3:
                o.a(store, this.enabled, this.key, this.names, this.version, this.flags, this.pkg, this.appId, this.appVersion, this.appKey, this.callback);
                break;
            case 4:
                o.a(store, this.code, this.tag, this.data, this.callback);
                break;
            case 5:
                o.a(store, this.code, this.callback);
                break;
            case 6:
                o.a(this.code, this.tag, this.callback);
                break;
            default:
                break;
        }
    }
}
