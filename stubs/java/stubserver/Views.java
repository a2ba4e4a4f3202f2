// Replacement for the app's backend, which can't be had: JSON shapes of the stand-in API server's answers.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds response objects whose keys are the field names of the app's beans (UserBean, ProfileBean, PhotoBean). */
final class Views {

    private Views() {
    }

    static int status(Store.User u) {
        return u.attr("mainPhoto").isEmpty() ? 0 : 1;
    }

    static Map<String, Object> profile(Store st, Store.User u, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>(u.attrs);
        for (String k : new String[] {"filterMinAge", "filterMaxAge", "filterCountry", "filterState"}) {
            m.putIfAbsent(k, "");
        }
        m.putIfAbsent("height", "0");
        m.put("id", u.id);
        m.put("age", u.age());
        m.put("gold", u.isGold() ? 1 : 0);
        m.put("goldExpiredAt", u.goldExpiredAt);
        m.put("status", status(u));
        m.put("filterCity", u.filterCity);
        m.put("photosCnt", u.photosCnt());
        m.put("verifyStatus", u.verifyStatus);
        List<Map<String, Object>> verify = new ArrayList<>();
        if (u.verifyStatus != 0) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("verifyType", "7");
            v.put("verifyStatus", u.verifyStatus);
            verify.add(v);
        }
        m.put("verifyList", verify);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Store.Photo p : u.photos) {
            if (!Store.Photo.TYPE_CHAT.equals(p.type)) photos.add(photo(p));
        }
        m.put("photos", photos);
        if (viewer != null && viewer.id == u.id) {
            m.put("email", u.email);
            m.put("boostCnt", u.boostCnt);
        } else if (viewer != null) {
            m.put("likedByMe", Store.has(st.likes, viewer.id, u.id) ? 1 : 0);
            m.put("blockedMe", Store.has(st.blocks, u.id, viewer.id) ? 1 : 0);
            m.put("blockedByMe", Store.has(st.blocks, viewer.id, u.id) ? 1 : 0);
        }
        return m;
    }

    static List<Map<String, Object>> profiles(Store st, List<Store.User> users, Store.User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : users) out.add(profile(st, u, viewer));
        return out;
    }

    static Map<String, Object> photo(Store.Photo p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("storageKey", p.storageKey);
        m.put("imageUrl", p.imageUrl);
        m.put("isMainPhoto", p.isMainPhoto);
        m.put("type", p.type);
        return m;
    }
}
