/*
 * Stores objects in the app's cache directory with Java serialization and reads them back, each
 * under a file name the caller gives. serialize writes one object per file; readList and
 * deserialize read such a file back, and deleteCacheFile removes it. All four build the same path,
 * the cache directory plus "/" plus the name, so a file written under a name is read back with
 * that same name. Errors are printed and swallowed rather than thrown, so callers see a failure
 * only as an empty list or a null result.
 */
package app.robot.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import app.util.StringHelper;

public class CacheUtil {
    public static final String TAG = StringHelper.appendSimpleName(CacheUtil.class, StringHelper.newBuilder("Robot/"));

    /**
     * The object and everything it references must be Serializable, or writeObject throws and the
     * exception is only printed.
     */
    public static void serialize(Object obj, Context context, String outFile) {
        ObjectOutputStream out = null;
        FileOutputStream oos = null;
        try {
            File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/" + outFile);
            if (!cacheDir.exists()) {
                cacheDir.createNewFile();
            }
            Log.d(TAG, "serializ cacheDir = " + cacheDir.getPath());
            // Opening the stream truncates any earlier contents, so the file keeps only the newest
            // object.
            oos = new FileOutputStream(cacheDir);
            out = new ObjectOutputStream(oos);
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.flush();
                out.close();
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new empty list, never null, when the file is missing or cannot be read. The same
     * happens when it holds something other than an ArrayList, because the failed cast is caught
     * too.
     */
    public static ArrayList readList(Context context, String inFile) {
        FileInputStream fis = null;
        ArrayList arrayList = new ArrayList();
        File f = new File(context.getCacheDir().getAbsolutePath() + "/" + inFile);
        Log.e(TAG, "derializ changeData list = " + arrayList.hashCode());
        if (f.exists()) {
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(f);
                ois = new ObjectInputStream(fis);
                arrayList = (ArrayList) ois.readObject();
            } catch (Exception e) {
                // an unreadable cache file leaves the empty list
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null when the file is missing or reading fails, so callers must check for null
     * before casting to the type they stored.
     */
    public static Object deserialize(Context context, String inFile) {
        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            File f = new File(context.getCacheDir().getAbsolutePath() + "/" + inFile);
            if (f.exists()) {
                Log.d(TAG, "derializObject cacheDir filePath = " + f.getPath());
                fis = new FileInputStream(f);
                ois = new ObjectInputStream(fis);
                object = ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Returns nothing either way; the second log line shows whether the file is still there after
     * the attempt.
     */
    public static void deleteCacheFile(Context context, String fileName) {
        File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/" + fileName);
        if (cacheDir.exists()) {
            cacheDir.delete();
            Log.d(TAG, "deletePlanFile: shanchu success");
        }
        Log.d(TAG, "deletePlanFile: cacheDir.exists()     " + cacheDir.exists());
    }
}
