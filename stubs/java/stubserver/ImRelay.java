// Replacement for the app's IM cloud, which can't be had: the relay IMService talks to (HTTP send + long poll).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x.dating.api.field.XFields;

/** send: under canMessage's rule, using up a free message when neither gold nor matched; poll: new messages (with "fromName") + "receipts" (readers). */
final class ImRelay {

    private static final long WAIT_MS = 3000;

    private final Store st;
    private final Map<Long, Integer> cursor = new HashMap<>();
    private final Set<Long> receiptsSent = new HashSet<>();

    private ImRelay(Store st) {
        this.st = st;
    }

    static void install(ApiServer s) {
        ImRelay a = new ImRelay(s.store);
        s.route("/im/send", a::send);
        s.route("/im/poll", a::poll);
    }

    private Object send(Req r) throws Req.ApiError {
        Store.User to = st.user(r.need(XFields.F_PROFILE_ID));
        if (to == null) throw new Req.ApiError(ApiServer.E_NOT_FOUND, "This profile no longer exists");
        if (st.blockedPair(r.me.id, to.id)) throw new Req.ApiError(ApiServer.E_FORBIDDEN, "You can't message this user");
        boolean free = !r.me.isGold() && !st.matched(r.me.id, to.id);
        if (free && r.me.freeMessages <= 0) {
            throw new Req.ApiError(ApiServer.E_CANT_MESSAGE, "Upgrade to gold to send messages");
        }
        if (free) r.me.freeMessages--;
        Store.Message m = ChatApi.send(st, r.me.id, to.id, r.str(XFields.F_CONTENT), (int) r.num(XFields.F_TYPE, 1));
        st.notifyAll();
        return ChatApi.message(m);
    }

    private Object poll(Req r) throws Req.ApiError {
        if (!r.str(XFields.F_TOKEN).equals(r.me.token)) throw new Req.ApiError(ApiServer.E_TOKEN, "Please sign in again");
        long me = r.me.id;
        long until = System.currentTimeMillis() + WAIT_MS;
        int from = cursor.computeIfAbsent(me, k -> st.messages.size());
        List<Object> res = new ArrayList<>();
        Set<Long> readers = new LinkedHashSet<>();
        while (true) {
            for (int i = from; i < st.messages.size(); i++) {
                Store.Message m = st.messages.get(i);
                if (m.to == me && !st.blockedPair(me, m.from)) {
                    Map<String, Object> j = ChatApi.message(m);
                    j.put("fromName", st.users.get(m.from).attr("name"));
                    res.add(j);
                }
            }
            from = st.messages.size();
            for (Store.Message m : st.messages) {
                if (m.from == me && m.read && receiptsSent.add(m.id)) readers.add(m.to);
            }
            long left = until - System.currentTimeMillis();
            if (!res.isEmpty() || !readers.isEmpty() || left <= 0) break;
            try {
                st.wait(left);
            } catch (InterruptedException e) {
                break;
            }
        }
        cursor.put(me, from);
        r.extra.put("receipts", new ArrayList<>(readers));
        return res;
    }
}
