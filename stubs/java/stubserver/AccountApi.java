// Replacement for the app's backend, which can't be had: account, profile, photo, verification, rating,
// purchase and boost endpoints of the stand-in API server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x.dating.api.XApi;
import x.dating.api.field.XFields;

final class AccountApi {

    private static final Set<String> REGISTER_KEYS = new HashSet<>(Arrays.asList("random_str", "name", "age",
            "birthday", "gender", "filter_gender", "country_geo_name_id", "country_name", "state_geo_name_id",
            "state_name", "city_geo_name_id", "city_name", "latitude", "longitude", "is_location_from_gps",
            "sexuality", "role", "music", "movies", "sports", "food_and_drink", "personality", "main_photo",
            "religion", "religion_introduce", "religion_service_cycle", "religion_branch", "introduce",
            "occupation", "gps_region", "time_zone"));

    private static final Set<String> UPDATE_KEYS = new HashSet<>(Arrays.asList("filter_gender", "filter_min_age",
            "filter_max_age", "filter_country", "filter_country_name", "filter_state", "filter_state_name",
            "filter_city", "filter_city_name", "gender", "birthday", "height", "income", "education", "body_type",
            "relationship", "ethnicity", "religion", "smoking", "drinking", "introduce", "city_geo_name_id",
            "city_name", "state_geo_name_id", "state_name", "country_geo_name_id", "country_name"));

    private static final long BOOST_MILLIS = 30 * 60 * 1000L;
    private static final long MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000;
    private static final Pattern SKU_MONTHS = Pattern.compile("_(\\d+)m$");
    static final int VERIFY_PENDING = 12;
    static final int RATE_ALL = 3;

    private final ApiServer s;
    private final Store st;

    private AccountApi(ApiServer s) {
        this.s = s;
        this.st = s.store;
    }

    static void install(ApiServer s) {
        AccountApi a = new AccountApi(s);
        s.openRoute(XApi.API_PROFILE_REGISTER, a::register);
        s.openRoute(XApi.API_PROFILE_LOGIN, a::login);
        s.openRoute(XApi.API_PROFILE_LOGOUT, a::logout);
        s.openRoute(XApi.API_PROFILE_FORGOT_PASSWORD, a::forgotPassword);
        s.openRoute(XApi.API_PROFILE_CAN_RATE, r -> r.me != null && r.me.rated ? 0 : RATE_ALL);
        s.route(XApi.API_PROFILE_DO_RATE, r -> {
            if (!r.me.rated) r.me.freeMessages++;
            r.me.rated = true;
            return null;
        });
        s.route(XApi.API_PROFILE_REMOVE, a::deleteAccount);
        s.route(XApi.API_PROFILE_FEEDBACK, r -> null);
        s.route(XApi.API_PROFILE_GET_DETAILS, r -> a.details(r, true));
        s.route(XApi.API_PROFILE_GET_BASIC, r -> a.details(r, false));
        s.route(XApi.API_PROFILE_UPDATE, a::update);
        s.route(XApi.API_PROFILE_GET_NOTICE, a::notice);
        s.route(XApi.API_PHOTO_GET_PHOTOS, a::photos);
        s.route(XApi.API_PHOTO_UPLOAD_PHOTO, a::uploadPhoto);
        s.route(XApi.API_PHOTO_DELETE_PHOTO, a::deletePhoto);
        s.route(XApi.API_PHOTO_SET_MAIN_PHOTO, a::setMainPhoto);
        s.route(XApi.API_PHOTO_CAN_VERIFY, r -> r.me.verifyStatus == 1 || r.me.verifyStatus == VERIFY_PENDING ? 0 : 1);
        s.route(XApi.API_PHOTO_UPDATE_VERIFY_INFO, r -> {
            if (r.me.verifyStatus != 1) r.me.verifyStatus = VERIFY_PENDING;
            return null;
        });
        s.route(XApi.API_PAYMENT_GOOGLE_VERIFY, a::verifySubscription);
        s.route(XApi.API_PAYMENT_GOOGLE_VERIFY_BOOST, a::verifyBoost);
        s.route(XApi.API_BROWSE_BOOST, a::boost);
    }

    private static String camel(String suffix) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : suffix.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return b.toString();
    }

    private static void setAttr(Store.User u, String suffix, String value) {
        if (suffix.equals("filter_city")) {
            u.filterCity = Math.max(0, Req.parseNum(value, 0));
        } else if (value.isEmpty()) {
            u.attrs.remove(camel(suffix));
        } else {
            u.attrs.put(camel(suffix), value);
        }
    }

    private void freeEmail(String email) throws Req.ApiError {
        if (email.isEmpty() || !email.contains("@")) throw new Req.ApiError(ApiServer.E_PARAM, "Enter a valid email");
        if (st.byEmail(email) != null) throw new Req.ApiError(ApiServer.E_EMAIL_TAKEN, "This email is already registered");
    }

    private Object register(Req r) throws Req.ApiError {
        String email = r.str(XFields.F_EMAIL);
        freeEmail(email);
        if (!r.has(XFields.F_PASSWORD)) throw new Req.ApiError(ApiServer.E_PARAM, "Enter a password");
        Store.User u = new Store.User();
        u.id = st.users.size() + 1;
        u.email = email;
        u.password = r.str(XFields.F_PASSWORD);
        u.createdSeq = st.seq();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String suffix = e.getKey().substring(Math.min(e.getKey().length(), XFields._PRE_.length()));
            if (e.getKey().startsWith(XFields._PRE_) && REGISTER_KEYS.contains(suffix)) {
                setAttr(u, suffix, e.getValue().trim());
            }
        }
        st.users.put(u.id, u);
        return signIn(u);
    }

    private Object signIn(Store.User u) {
        u.token = UUID.randomUUID().toString();
        u.loginSeq = st.seq();
        st.byToken.put(u.token, u);
        Map<String, Object> res = Views.profile(st, u, u);
        res.put("token", u.token);
        return res;
    }

    private Object login(Req r) throws Req.ApiError {
        Store.User u = st.byEmail(r.str(XFields.F_EMAIL));
        if (u == null || !u.password.equals(r.str(XFields.F_PASSWORD))) {
            throw new Req.ApiError(ApiServer.E_LOGIN, "Wrong email or password");
        }
        return signIn(u);
    }

    private Object logout(Req r) {
        if (r.me != null) st.byToken.values().removeIf(u -> u == r.me);
        return null;
    }

    private Object forgotPassword(Req r) throws Req.ApiError {
        if (st.byEmail(r.str(XFields.F_EMAIL)) == null) {
            throw new Req.ApiError(ApiServer.E_NOT_FOUND, "No account uses this email");
        }
        return null;
    }

    private Object deleteAccount(Req r) throws Req.ApiError {
        if (!r.me.password.equals(r.str(XFields.F_PASSWORD))) {
            throw new Req.ApiError(ApiServer.E_LOGIN, "Wrong password");
        }
        r.me.deleted = true;
        st.byToken.values().removeIf(u -> u == r.me);
        return null;
    }

    private Object details(Req r, boolean visit) throws Req.ApiError {
        Store.User u = st.user(Req.parseNum(r.id, 0));
        if (u == null) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "This profile no longer exists");
        if (visit && u.id != r.me.id) {
            Store.Edge e = st.put(st.visits, r.me.id, u.id);
            e.seq = st.seq();
            e.seen = false;
            e.count++;
        }
        return Views.profile(st, u, r.me);
    }

    private Object update(Req r) throws Req.ApiError {
        int n = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String suffix = e.getKey().substring(Math.min(e.getKey().length(), XFields._PRE_.length()));
            if (e.getKey().startsWith(XFields._PRE_) && UPDATE_KEYS.contains(suffix)) {
                setAttr(r.me, suffix, e.getValue().trim());
                n++;
            }
        }
        if (n == 0) throw new Req.ApiError(ApiServer.E_NOTHING_CHANGED, "Nothing to update");
        return null;
    }

    private Object notice(Req r) {
        long me = r.me.id;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", me);
        m.put("name", r.me.attr("name"));
        m.put("newVisitors", st.unseen(st.visits, me));
        m.put("totalVisitors", st.incoming(st.visits, me));
        m.put("newLikes", st.unseen(st.likes, me));
        m.put("totalLikes", st.incoming(st.likes, me));
        m.put("newMatches", st.unseen(st.matches, me));
        m.put("totalMatches", st.incoming(st.matches, me));
        int newVotes = 0, newComments = 0, votes = 0, comments = 0;
        for (Store.MomentNotice n : st.momentNotices) {
            if (n.to != me) continue;
            if (n.type == MomentsApi.NOTICE_VOTE) {
                votes++;
                if (!n.seen) newVotes++;
            } else {
                comments++;
                if (!n.seen) newComments++;
            }
        }
        m.put("newMomentsLikes", newVotes);
        m.put("totalMomentsLikes", votes);
        m.put("newMomentsComments", newComments);
        m.put("totalMomentsComments", comments);
        m.put("photoVerifyStatus", r.me.verifyStatus);
        m.put("unreadMessageCnt", ChatApi.unread(st, me));
        return m;
    }

    private Object photos(Req r) {
        String type = r.str(XFields.F_TYPE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Photo p : r.me.photos) {
            if (type.isEmpty() ? !Store.Photo.TYPE_CHAT.equals(p.type) : type.equals(p.type)) {
                out.add(Views.photo(p));
            }
        }
        return out;
    }

    private Object uploadPhoto(Req r) throws Req.ApiError {
        String key = r.str(XFields.F_STORAGE_KEY);
        Store.Blob b = st.blobs.get(key);
        if (b == null || b.owner != r.me.id) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "Upload the file first");
        Store.Photo p = new Store.Photo();
        p.storageKey = key;
        p.imageUrl = s.storageUrl(key);
        p.type = r.has(XFields.F_TYPE) ? r.str(XFields.F_TYPE) : "1";
        r.me.photos.add(p);
        if (!Store.Photo.TYPE_CHAT.equals(p.type)
                && (r.num(XFields.F_IS_MAIN_PHOTO, 0) == 1 || r.me.attr("mainPhoto").isEmpty())) {
            makeMain(r.me, p);
        }
        List<Map<String, Object>> res = new ArrayList<>();
        res.add(Views.photo(p));
        return res;
    }

    private static void makeMain(Store.User u, Store.Photo main) {
        for (Store.Photo p : u.photos) p.isMainPhoto = p == main ? 1 : 0;
        u.attrs.put("mainPhoto", main.imageUrl);
    }

    private Object deletePhoto(Req r) throws Req.ApiError {
        String key = r.str(XFields.F_STORAGE_KEY);
        for (Iterator<Store.Photo> it = r.me.photos.iterator(); it.hasNext(); ) {
            Store.Photo p = it.next();
            if (p.storageKey.equals(key)) {
                it.remove();
                st.blobs.remove(key);
                if (p.isMainPhoto == 1) r.me.attrs.remove("mainPhoto");
                return null;
            }
        }
        throw new Req.ApiError(ApiServer.E_NOT_FOUND, "No such photo");
    }

    private Object setMainPhoto(Req r) throws Req.ApiError {
        String url = r.str(XFields.F_IMAGE_URL);
        for (Store.Photo p : r.me.photos) {
            if (p.imageUrl.equals(url) && !Store.Photo.TYPE_CHAT.equals(p.type)) {
                makeMain(r.me, p);
                return null;
            }
        }
        throw new Req.ApiError(ApiServer.E_NOT_FOUND, "No such photo");
    }

    private JsonObject purchase(Req r) throws Req.ApiError {
        JsonObject p;
        try {
            p = s.gson.fromJson(r.str(XFields.F_PURCHASE_JSON), JsonObject.class);
        } catch (RuntimeException e) {
            p = null;
        }
        String token = p == null || !p.has("purchaseToken") ? "" : p.get("purchaseToken").getAsString();
        if (!st.validPurchases.contains(token)) {
            throw new Req.ApiError(ApiServer.E_PURCHASE, "The purchase could not be verified");
        }
        if (st.usedPurchases.contains(order(p))) {
            throw new Req.ApiError(ApiServer.E_PURCHASE_USED, "This purchase was already used");
        }
        return p;
    }

    private static String order(JsonObject p) {
        return (p.has("orderId") ? p.get("orderId") : p.get("purchaseToken")).getAsString();
    }

    private Object verifySubscription(Req r) throws Req.ApiError {
        JsonObject p = purchase(r);
        String product = p.has("productId") ? p.get("productId").getAsString() : "";
        if (product.isEmpty() && p.has("productIds")) {
            JsonArray ids = p.getAsJsonArray("productIds");
            product = ids.size() > 0 ? ids.get(0).getAsString() : "";
        }
        Matcher m = SKU_MONTHS.matcher(product);
        if (!m.find()) throw new Req.ApiError(ApiServer.E_PRODUCT, "Unknown product " + product);
        st.usedPurchases.add(order(p));
        long from = Math.max(System.currentTimeMillis(), r.me.goldExpiredAt);
        r.me.goldExpiredAt = from + Integer.parseInt(m.group(1)) * MONTH_MILLIS;
        return null;
    }

    private Object verifyBoost(Req r) throws Req.ApiError {
        long cnt = r.num(XFields.F_BOOST_CNT, 0);
        if (cnt <= 0) throw new Req.ApiError(ApiServer.E_PARAM, "No boosts in this purchase");
        st.usedPurchases.add(order(purchase(r)));
        r.me.boostCnt += cnt;
        r.me.boostsBought += cnt;
        return null;
    }

    private Object boost(Req r) throws Req.ApiError {
        Store.User u = r.me;
        if (u.isBoosted()) throw new Req.ApiError(ApiServer.E_BOOST_TIME_LIMIT, "You are boosted already");
        String today = LocalDate.now().toString();
        if (u.boostCnt > 0) {
            u.boostCnt--;
        } else if (u.isGold() && !today.equals(u.freeBoostDay)) {
            u.freeBoostDay = today;
        } else if (u.isGold()) {
            throw new Req.ApiError(ApiServer.E_BOOST_GOLD_SAME_DAY, "Today's free boost is used; buy more boosts");
        } else if (u.boostsBought > 0) {
            throw new Req.ApiError(ApiServer.E_BOOST_CNT, "No boosts left");
        } else {
            throw new Req.ApiError(ApiServer.E_BOOST_NOT_GOLD, "Boost is for gold members");
        }
        u.boostUntil = System.currentTimeMillis() + BOOST_MILLIS;
        return null;
    }
}
