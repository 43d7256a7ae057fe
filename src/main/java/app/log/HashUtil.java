package app.log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 of a byte array; the map views use it to skip map data they have already drawn.
 */
public final class HashUtil {

    private HashUtil() {
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            // An MD5 digest is 16 bytes, giving 32 hex characters.
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned, so 0xAB prints as "ab". %02x pads 0x0F to
                // "0f".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
