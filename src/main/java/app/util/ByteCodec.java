package app.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Transport decoding of binary map payloads: the payload is zlib-deflated, and decode inflates
 * it. Returns null when the payload is not valid zlib data; a payload that inflates beyond the
 * available memory throws OutOfMemoryError, which the callers catch.
 */
public final class ByteCodec {

    public static final String TAG = "ByteCodec";

    private ByteCodec() {
    }

    public static String getTag() {
        return TAG;
    }

    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // The initial guess is four times the input size. The buffer grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // No output while inflate wants more input or a preset dictionary means the stream
                // is cut short or cannot be read. Returning null stops an endless loop; an empty
                // payload ends here too.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            // Frees the Inflater's native memory on every path, including the null returns.
            inflater.end();
        }
        return out.toByteArray();
    }
}
