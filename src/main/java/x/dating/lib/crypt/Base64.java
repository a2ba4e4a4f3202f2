package x.dating.lib.crypt;

/**
 * Standard Base64 on one line (no wrapping), so the result can go into an HTTP header.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
