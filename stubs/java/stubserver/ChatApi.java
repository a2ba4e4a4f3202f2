// Replacement for the app's backend, which can't be had: conversation and message endpoints of the stand-in
// API server. Messages are stored here; the IM relay (how IMService sends and receives) can add them with send().
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import x.dating.api.XApi;
import x.dating.api.field.XFields;

final class ChatApi {

    private final Store st;

    private ChatApi(Store st) {
        this.st = st;
    }

    static void install(ApiServer s) {
        ChatApi a = new ChatApi(s.store);
        s.route(XApi.API_MESSAGE_GET_CONVERSATION_LIST, a::conversations);
        s.route(XApi.API_MESSAGE_GET_MESSAGES_LIST, a::messages);
        s.route(XApi.API_MESSAGE_UPDATE_CONVERSATION, r -> {
            long other = Req.parseNum(r.id, 0);
            for (Store.Message m : a.st.messages) {
                if (m.from == other && m.to == r.me.id) m.read = true;
            }
            return null;
        });
        s.route(XApi.API_MESSAGE_GET_IM_TOKEN, r -> r.me.token);
        s.route(XApi.API_MESSAGE_CAN_MESSAGE, a::canMessage);
    }

    static Store.Message send(Store st, long from, long to, String content, int type) {
        Store.Message m = new Store.Message();
        m.id = st.messages.size() + 1;
        m.from = from;
        m.to = to;
        m.content = content;
        m.type = type;
        m.at = System.currentTimeMillis();
        st.messages.add(m);
        return m;
    }

    static boolean between(Store.Message m, long a, long b) {
        return (m.from == a && m.to == b) || (m.from == b && m.to == a);
    }

    private static boolean visible(Store st, Store.Message m, long me) {
        return st.user(m.from == me ? m.to : m.from) != null;
    }

    static int unread(Store st, long me) {
        int n = 0;
        for (Store.Message m : st.messages) {
            if (m.to == me && !m.read && visible(st, m, me) && !st.blockedPair(me, m.from)) n++;
        }
        return n;
    }

    static Map<String, Object> message(Store.Message m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", String.valueOf(m.id));
        j.put("fromId", String.valueOf(m.from));
        j.put("toId", String.valueOf(m.to));
        j.put("content", m.content);
        j.put("type", m.type);
        j.put("createdAt", m.at);
        j.put("isRead", m.read ? 1 : 0);
        return j;
    }

    private Object conversations(Req r) {
        long me = r.me.id;
        Map<Long, Map<String, Object>> byOther = new LinkedHashMap<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Store.Message m = st.messages.get(i);
            long other = m.from == me ? m.to : m.from;
            if ((m.from != me && m.to != me) || !visible(st, m, me)) continue;
            Map<String, Object> c = byOther.get(other);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("id", String.valueOf(other));
                c.put("profileId", String.valueOf(other));
                c.put("profile", Views.profile(st, st.user(other), r.me));
                c.put("lastMessage", message(m));
                c.put("unreadCnt", 0);
                byOther.put(other, c);
            }
            if (m.to == me && !m.read) c.put("unreadCnt", (Integer) c.get("unreadCnt") + 1);
        }
        return r.page(new ArrayList<>(byOther.values()));
    }

    private Object messages(Req r) throws Req.ApiError {
        long other = r.need(XFields.F_PROFILE_ID);
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Store.Message m = st.messages.get(i);
            if (between(m, r.me.id, other) && visible(st, m, r.me.id)) all.add(message(m));
        }
        return r.page(all);
    }

    private Object canMessage(Req r) throws Req.ApiError {
        Store.User t = st.user(r.need(XFields.F_PROFILE_ID));
        if (t == null) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "This profile no longer exists");
        if (st.blockedPair(r.me.id, t.id)) throw new Req.ApiError(ApiServer.E_FORBIDDEN, "You can't message this user");
        if (r.me.isGold() || st.matched(r.me.id, t.id) || r.me.freeMessages > 0) return 1;
        throw new Req.ApiError(ApiServer.E_CANT_MESSAGE, "Upgrade to gold to send messages");
    }
}
