package app.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name and key, each value written at once (commit). Also the 4-byte
 * int packing used by the map code.
 */
public class PreferenceUtil {

    public static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String file, String key, String value) {
        // commit writes the file before returning, so the calling thread waits for the disk.
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    /** "" when the key is absent. */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    /** Empties the whole file. */
    public static void clear(Context context, String file) {
        prefs(context, file).edit().clear().commit();
    }

    /** Little-endian: the low byte first. */
    public static byte[] intToBytes(int value) {
        // For example, 0x12345678 becomes the bytes 0x78, 0x56, 0x34, 0x12.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Reads the 4 bytes written by intToBytes back into the int. */
    public static int bytesToInt(byte[] bytes) {
        // Each & 0xff stops a byte of 0x80 or more from sign-extending into the higher bits. bytes
        // must hold at least 4 entries, or this throws ArrayIndexOutOfBoundsException.
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /** Copies src into the start of dest, as many bytes as both hold. */
    public static void copyBytes(byte[] src, byte[] dest) {
        // The shorter array sets the length. Bytes of dest past that point stay as they were.
        System.arraycopy(src, 0, dest, 0, Math.min(src.length, dest.length));
    }
}
