// Replacement for the app's backend, which can't be had: the moments (posts) endpoints of the stand-in API server.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import x.dating.api.XApi;
import x.dating.api.field.XFields;

final class MomentsApi {

    static final int NOTICE_VOTE = 1;
    static final int NOTICE_COMMENT = 2;

    private final Store st;

    private MomentsApi(Store st) {
        this.st = st;
    }

    static void install(ApiServer s) {
        MomentsApi a = new MomentsApi(s.store);
        s.route(XApi.API_MOMENT_PUBLISH, a::publish);
        s.route(XApi.API_MOMENT_GET_MOMENTS, a::list);
        s.route(XApi.API_MOMENT_DETAILS, r -> a.moment(a.find(r), r.me));
        s.route(XApi.API_MOMENT_VOTE, a::vote);
        s.route(XApi.API_MOMENT_COMMENT, a::comment);
        s.route(XApi.API_MOMENT_GET_COMMENTS, a::comments);
        s.route(XApi.API_MOMENT_GET_LIKES, a::votes);
        s.route(XApi.API_MOMENT_DELETE, r -> {
            Store.Moment m = a.own(r);
            a.st.moments.remove(m.id);
            a.st.momentNotices.removeIf(n -> n.momentId.equals(m.id));
            return null;
        });
        s.route(XApi.API_MOMENT_GET_NOTICES, a::notices);
    }

    private boolean visible(Store.Moment m, Store.User me) {
        return m.owner == me.id || (st.user(m.owner) != null && !st.blockedPair(me.id, m.owner));
    }

    private Store.Moment find(Req r) throws Req.ApiError {
        Store.Moment m = st.moments.get(r.id);
        if (m == null || !visible(m, r.me)) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "This moment no longer exists");
        return m;
    }

    private Store.Moment own(Req r) throws Req.ApiError {
        Store.Moment m = find(r);
        if (m.owner != r.me.id) throw new Req.ApiError(ApiServer.E_FORBIDDEN, "Only the author can do this");
        return m;
    }

    private Map<String, Object> author(long id, Store.User me, long at) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("profileId", String.valueOf(id));
        j.put("profile", Views.profile(st, st.users.get(id), me));
        j.put("createdAt", at);
        return j;
    }

    private Map<String, Object> moment(Store.Moment m, Store.User me) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", m.id);
        j.putAll(author(m.owner, me, m.at));
        j.put("content", m.content);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : m.images) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("imageUrl", url);
            images.add(p);
        }
        j.put("imagesList", images);
        j.put("voteCnt", m.votes.size());
        j.put("commentCnt", m.comments.size());
        j.put("isVoted", m.votes.containsKey(me.id) ? 1 : 0);
        return j;
    }

    private Object publish(Req r) throws Req.ApiError {
        Store.Moment m = new Store.Moment();
        String images = r.str(XFields.F_IMAGES);
        for (String url : images.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!url.trim().isEmpty()) m.images.add(url.trim());
        }
        m.content = r.str(XFields.F_CONTENT);
        if (m.content.isEmpty() && m.images.isEmpty()) throw new Req.ApiError(ApiServer.E_PARAM, "Write something first");
        m.seq = st.seq();
        m.at = System.currentTimeMillis();
        m.id = String.valueOf(m.seq);
        m.owner = r.me.id;
        st.moments.put(m.id, m);
        return moment(m, r.me);
    }

    private Object list(Req r) {
        long owner = r.num(XFields.F_PROFILE_ID, 0);
        long mask = r.num(XFields.F_FILTER_GENDER, 0);
        List<Map<String, Object>> all = new ArrayList<>();
        List<Store.Moment> ms = new ArrayList<>(st.moments.values());
        for (int i = ms.size() - 1; i >= 0; i--) {
            Store.Moment m = ms.get(i);
            if (!visible(m, r.me) || (owner > 0 && m.owner != owner)) continue;
            if (mask > 0 && (mask & Req.parseNum(st.users.get(m.owner).attr("gender"), 0)) == 0) continue;
            all.add(moment(m, r.me));
        }
        return r.page(all);
    }

    private void notify(Store.Moment m, long from, int type, String content) {
        if (m.owner == from) return;
        Store.MomentNotice n = new Store.MomentNotice();
        n.to = m.owner;
        n.from = from;
        n.momentId = m.id;
        n.type = type;
        n.content = content;
        n.at = System.currentTimeMillis();
        st.momentNotices.add(n);
    }

    private Object vote(Req r) throws Req.ApiError {
        Store.Moment m = find(r);
        if (!m.votes.containsKey(r.me.id)) {
            m.votes.put(r.me.id, System.currentTimeMillis());
            notify(m, r.me.id, NOTICE_VOTE, "");
        }
        return null;
    }

    private Object comment(Req r) throws Req.ApiError {
        Store.Moment m = find(r);
        if (!r.has(XFields.F_COMMENTS)) throw new Req.ApiError(ApiServer.E_PARAM, "Write a comment first");
        Store.Comment c = new Store.Comment();
        c.seq = st.seq();
        c.id = c.seq;
        c.at = System.currentTimeMillis();
        c.from = r.me.id;
        c.comments = r.str(XFields.F_COMMENTS);
        m.comments.add(c);
        notify(m, r.me.id, NOTICE_COMMENT, c.comments);
        return null;
    }

    private Object comments(Req r) throws Req.ApiError {
        Store.Moment m = find(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = m.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = m.comments.get(i);
            Map<String, Object> j = author(c.from, r.me, c.at);
            j.put("id", String.valueOf(c.id));
            j.put("comments", c.comments);
            all.add(j);
        }
        return r.page(all);
    }

    private Object votes(Req r) throws Req.ApiError {
        Store.Moment m = find(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<Long, Long> v : m.votes.entrySet()) all.add(0, author(v.getKey(), r.me, v.getValue()));
        return r.page(all);
    }

    private Object notices(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = st.momentNotices.size() - 1; i >= 0; i--) {
            Store.MomentNotice n = st.momentNotices.get(i);
            if (n.to != r.me.id) continue;
            n.seen = true;
            Map<String, Object> j = author(n.from, r.me, n.at);
            j.put("momentId", n.momentId);
            j.put("type", n.type);
            j.put("content", n.content);
            all.add(j);
        }
        return r.page(all);
    }
}
