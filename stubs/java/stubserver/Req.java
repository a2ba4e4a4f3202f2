// Replacement for the app's backend, which can't be had: one parsed request of the stand-in API server.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import x.dating.api.field.XFields;

/**
 * Query, form and multipart text fields in one map (keys as XFields), uploaded files, the {id} path segment,
 * the signed-in user (null on white-listed paths without a token), and extra top-level envelope fields.
 */
final class Req {

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    static final int DEFAULT_PAGE_SIZE = 20;

    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Map<String, Object> extra = new LinkedHashMap<>();
    String id;
    Store.User me;

    String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return !str(key).isEmpty();
    }

    long num(String key, long def) {
        return parseNum(str(key), def);
    }

    long need(String key) throws ApiError {
        long v = num(key, 0);
        if (v <= 0) throw new ApiError(ApiServer.E_PARAM, "Missing " + key);
        return v;
    }

    static long parseNum(String s, long def) {
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    <T> List<T> page(List<T> all) {
        long num = Math.max(1, num(XFields.F_PAGE_NUM, 1));
        long size = num(XFields.F_PAGE_SIZE, DEFAULT_PAGE_SIZE);
        if (size <= 0) size = DEFAULT_PAGE_SIZE;
        long from = (num - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }
}
