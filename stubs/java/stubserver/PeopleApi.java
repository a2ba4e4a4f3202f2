// Replacement for the app's backend, which can't be had: likes, swipe deck, search, contacts lists, visitors
// and blocking endpoints of the stand-in API server.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import x.dating.api.XApi;
import x.dating.api.field.XFields;

final class PeopleApi {

    static final int VISITOR_BLOCKED = 2;
    static final int VISITOR_REMOVED = 3;

    private final Store st;

    private PeopleApi(Store st) {
        this.st = st;
    }

    static void install(ApiServer s) {
        PeopleApi a = new PeopleApi(s.store);
        s.route(XApi.API_PROFILE_LIKE, a::like);
        s.route(XApi.API_PROFILE_UNLIKE, a::unlike);
        s.route(XApi.API_SWIPE_PASS, a::pass);
        s.route(XApi.API_SWIPE_UNDO, a::undo);
        s.route(XApi.API_SWIPE_GET_LIST, a::swipeList);
        s.route(XApi.API_BROWSE_GET_LIST, a::search);
        s.route(XApi.API_CONTACTS_GET_MATCHED_LIST, r -> a.list(r, a.st.matches, true, true));
        s.route(XApi.API_CONTACTS_GET_LIKED_ME_LIST, r -> a.list(r, a.st.likes, true, true));
        s.route(XApi.API_CONTACTS_GET_MY_LIKES_LIST, r -> a.list(r, a.st.likes, false, false));
        s.route(XApi.API_CONTACTS_GET_VISITORS_LIST, a::visitors);
        s.route(XApi.API_CONTACTS_DEL_VISITOR, r -> {
            if (a.st.visits.remove(Store.key(r.need(XFields.F_PROFILE_ID), r.me.id)) == null) {
                throw new Req.ApiError(ApiServer.E_NOT_FOUND, "No such visitor");
            }
            return null;
        });
        s.route(XApi.API_PROFILE_BLOCK, r -> {
            a.st.put(a.st.blocks, r.me.id, a.other(r, XFields.F_BLOCKED_PROFILE_ID).id);
            return null;
        });
        s.route(XApi.API_PROFILE_UNBLOCK, r -> {
            if (a.st.blocks.remove(Store.key(r.me.id, r.need(XFields.F_BLOCKED_PROFILE_ID))) == null) {
                throw new Req.ApiError(ApiServer.E_NOT_FOUND, "This user is not blocked");
            }
            return null;
        });
        s.route(XApi.API_PROFILE_REPORT, a::report);
    }

    private Store.User other(Req r, String key) throws Req.ApiError {
        Store.User u = st.user(r.need(key));
        if (u == null) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "This profile no longer exists");
        if (u.id == r.me.id) throw new Req.ApiError(ApiServer.E_PARAM, "That is you");
        return u;
    }

    private Object like(Req r) throws Req.ApiError {
        long me = r.me.id;
        long t = other(r, XFields.F_LIKED_PROFILE_ID).id;
        if (st.blockedPair(me, t)) throw new Req.ApiError(ApiServer.E_FORBIDDEN, "You can't like this user");
        st.passes.remove(Store.key(me, t));
        st.put(st.likes, me, t);
        int matched = 0;
        if (Store.has(st.likes, t, me)) {
            matched = 1;
            st.put(st.matches, me, t);
            st.put(st.matches, t, me);
        }
        r.extra.put("isMatched", matched);
        return null;
    }

    private Object unlike(Req r) throws Req.ApiError {
        long t = r.need(XFields.F_LIKED_PROFILE_ID);
        boolean theirs = r.str(XFields.F_IS_LIKES_ME).equals("1");
        if (st.likes.remove(theirs ? Store.key(t, r.me.id) : Store.key(r.me.id, t)) == null) {
            throw new Req.ApiError(ApiServer.E_NOT_FOUND, "No such like");
        }
        st.unmatch(r.me.id, t);
        return null;
    }

    private Object pass(Req r) throws Req.ApiError {
        long t = other(r, XFields.F_LIKED_PROFILE_ID).id;
        st.likes.remove(Store.key(r.me.id, t));
        st.unmatch(r.me.id, t);
        st.put(st.passes, r.me.id, t);
        return null;
    }

    private Object undo(Req r) throws Req.ApiError {
        if (!r.me.isGold()) throw new Req.ApiError(ApiServer.E_BOOST_NOT_GOLD, "Undo is for gold members");
        long t = r.need(XFields.F_PROFILE_ID);
        boolean liked = st.likes.remove(Store.key(r.me.id, t)) != null;
        boolean passed = st.passes.remove(Store.key(r.me.id, t)) != null;
        if (!liked && !passed) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "Nothing to undo");
        st.unmatch(r.me.id, t);
        return null;
    }

    private static boolean anywhere(String v) {
        return v.isEmpty() || v.equals("-1") || v.equals("0");
    }

    private List<Store.User> candidates(Store.User me) {
        long mask = Req.parseNum(me.attr("filterGender"), 0);
        long min = Req.parseNum(me.attr("filterMinAge"), 0);
        long max = Req.parseNum(me.attr("filterMaxAge"), 0);
        String country = me.attr("filterCountry");
        String state = me.attr("filterState");
        List<Store.User> out = new ArrayList<>();
        for (Store.User c : st.users.values()) {
            if (c.deleted || c.id == me.id || st.blockedPair(me.id, c.id)) continue;
            int age = c.age();
            if (mask > 0 && (mask & Req.parseNum(c.attr("gender"), 0)) == 0) continue;
            if ((min > 0 && age < min) || (max > 0 && age > max)) continue;
            if (!anywhere(country) && !country.equals(c.attr("countryGeoNameId"))) continue;
            if (!anywhere(state) && !state.equals(c.attr("stateGeoNameId"))) continue;
            if (me.filterCity > 0 && me.filterCity != Req.parseNum(c.attr("cityGeoNameId"), 0)) continue;
            out.add(c);
        }
        return out;
    }

    private static Comparator<Store.User> boostedFirst(Comparator<Store.User> then) {
        return Comparator.<Store.User, Boolean>comparing(u -> !u.isBoosted()).thenComparing(then);
    }

    private static final Comparator<Store.User> RECENT_LOGIN =
            Comparator.comparingLong((Store.User u) -> u.loginSeq).reversed();

    private Object swipeList(Req r) {
        List<Store.User> deck = new ArrayList<>();
        for (Store.User c : candidates(r.me)) {
            if (!Store.has(st.likes, r.me.id, c.id) && !Store.has(st.passes, r.me.id, c.id)) deck.add(c);
        }
        deck.sort(boostedFirst(RECENT_LOGIN));
        long size = r.num(XFields.F_PAGE_SIZE, Req.DEFAULT_PAGE_SIZE);
        List<Store.User> round = deck.subList(0, (int) Math.min(deck.size(), Math.max(1, size)));
        r.extra.put("index", round.isEmpty() ? "" : String.valueOf(round.get(round.size() - 1).id));
        return Views.profiles(st, round, r.me);
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double coord(String s) {
        try {
            return s.isEmpty() ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double distance(double lat, double lon, Store.User u) {
        double uLat = coord(u.attr("latitude"));
        double uLon = coord(u.attr("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lon) || Double.isNaN(uLat) || Double.isNaN(uLon)) {
            return Double.POSITIVE_INFINITY;
        }
        return miles(lat, lon, uLat, uLon);
    }

    private static boolean same(Req r, String key, Store.User c, String attr) {
        return !r.has(key) || Req.parseNum(r.str(key), 0) == Req.parseNum(c.attr(attr), -1);
    }

    private Object search(Req r) {
        double lat = coord(r.has(XFields.F_LATITUDE) ? r.str(XFields.F_LATITUDE) : r.me.attr("latitude"));
        double lon = coord(r.has(XFields.F_LONGITUDE) ? r.str(XFields.F_LONGITUDE) : r.me.attr("longitude"));
        long maxMiles = r.num(XFields.F_DISTANCE, 0);
        long minHeight = r.num(XFields.F_FILTER_MIN_HEIGHT, 0);
        long maxHeight = r.num(XFields.F_FILTER_MAX_HEIGHT, 0);
        long bodyMask = r.num(XFields.F_BODY_TYPE, 0);
        List<Store.User> found = new ArrayList<>();
        for (Store.User c : candidates(r.me)) {
            long height = Req.parseNum(c.attr("height"), 0);
            if (maxMiles > 0 && distance(lat, lon, c) > maxMiles) continue;
            if (r.has(XFields.F_GPS_REGION) && !r.str(XFields.F_GPS_REGION).equalsIgnoreCase(c.attr("gpsRegion"))) continue;
            if (!same(r, XFields.F_SEXUALITY, c, "sexuality") || !same(r, XFields.F_ROLE, c, "role")) continue;
            if (!same(r, XFields.F_RELIGION, c, "religion")) continue;
            if (!same(r, XFields.F_RELIGION_SERVICE_CYCLE, c, "religionServiceCycle")) continue;
            if ((minHeight > 0 || maxHeight > 0) && (height <= 0 || (minHeight > 0 && height < minHeight)
                    || (maxHeight > 0 && height > maxHeight))) continue;
            if (bodyMask > 0 && (bodyMask & Req.parseNum(c.attr("bodyType"), 0)) == 0) continue;
            if (r.str(XFields.F_MAIN_PHOTO).equals("1") && c.attr("mainPhoto").isEmpty()) continue;
            if (r.str(XFields.F_VERIFY_STATUS).equals("1") && c.verifyStatus != 1) continue;
            found.add(c);
        }
        String sort = r.str(XFields.F_SORT_BY);
        Comparator<Store.User> order = RECENT_LOGIN;
        if (sort.equals(XFields.F_DISTANCE)) {
            order = Comparator.comparingDouble(u -> distance(lat, lon, u));
        } else if (sort.equals(XFields.F_CREATE_AT)) {
            order = Comparator.comparingLong((Store.User u) -> u.createdSeq).reversed();
        }
        found.sort(boostedFirst(order));
        return Views.profiles(st, r.page(found), r.me);
    }

    private Object list(Req r, Map<String, Store.Edge> rel, boolean incoming, boolean markSeen) {
        return Views.profiles(st, r.page(st.related(rel, r.me.id, incoming, markSeen)), r.me);
    }

    private Object visitors(Req r) {
        Store.User me = r.me;
        List<Store.Edge> edges = new ArrayList<>();
        for (Store.Edge e : st.visits.values()) {
            if (e.to == me.id) edges.add(e);
        }
        edges.sort((x, y) -> Long.compare(y.seq, x.seq));
        boolean visible = me.isGold();
        int fresh = 0;
        StringBuilder viewed = new StringBuilder();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Edge e : edges) {
            Store.User v = st.users.get(e.from);
            int status = v.deleted ? VISITOR_REMOVED
                    : st.blockedPair(me.id, v.id) ? VISITOR_BLOCKED : Views.status(v);
            if (!e.seen) fresh++;
            e.seen = true;
            if (Store.has(st.visits, me.id, v.id)) viewed.append(viewed.length() > 0 ? "," : "").append(v.id);
            Map<String, Object> m = Views.profile(st, v, me);
            m.put("status", status);
            m.put("visitedCount", e.count);
            m.put("isOpen", status == 1);
            m.put("isVisible", visible);
            all.add(m);
        }
        r.extra.put("totalVisitors", all.size());
        r.extra.put("visitorNewCount", fresh);
        r.extra.put("isRate", me.rated ? 1 : 0);
        r.extra.put("totalVisibleCnt", visible ? all.size() : 0);
        r.extra.put("viewedProfileIds", viewed.toString());
        return r.page(all);
    }

    private Object report(Req r) throws Req.ApiError {
        other(r, XFields.F_REPORT_PROFILE_ID);
        return null;
    }
}
