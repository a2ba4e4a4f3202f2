/*
 * Stores string values as UTF-8 files, one file per key, in a named folder under the app cache
 * directory. get returns one shared instance per folder, so all callers of one name share its
 * synchronized methods. Reads of a missing or unreadable key give null; a failed write throws
 * IllegalStateException.
 */
package x.dating.lib.afinal;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value store: one directory per cache name under the app's cache dir, one file per
 * key. Values stay until removed.
 */
public class ACache {

    /**
     * Keyed by absolute folder path, so two get calls with the same name return the same instance
     * and the same lock.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        this.mCacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static synchronized ACache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getCacheDir(), cacheName);
        ACache cache = mInstanceMap.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            mInstanceMap.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value) {
        // Creates the folder on the first write. An existing file for the key is overwritten.
        mCacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String getAsString(String key) {
        File file = newFile(key);
        // A key that was never written, or was removed, gives null.
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file length, and reading stops when it is full or the
            // stream ends.
            byte[] data = new byte[(int) file.length()];
            int read = 0, n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) read += n;
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when there was no file for the key.
        return newFile(key).delete();
    }

    private File newFile(String key) {
        try {
            // URL-encoding makes any key a single file name, e.g. "a/b" becomes "a%2Fb", so keys
            // cannot name subfolders.
            return new File(mCacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
