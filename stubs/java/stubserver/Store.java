// Replacement for the app's backend, which can't be had: the in-memory state of the stand-in API server.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Users, their relations, photos, stored files, messages, moments and purchases. The server serialises every
 * request on this object, so nothing here locks. seq() gives a rising number used for all ordering.
 */
final class Store {

    static final class User {
        long id;
        String email;
        String password;
        String token;
        final Map<String, String> attrs = new HashMap<>();
        long filterCity;
        long createdSeq;
        long loginSeq;
        long goldExpiredAt;
        int boostCnt;
        int boostsBought;
        long boostUntil;
        String freeBoostDay;
        int verifyStatus;
        boolean rated;
        int freeMessages;
        boolean deleted;
        final List<Photo> photos = new ArrayList<>();

        boolean isGold() {
            return goldExpiredAt > System.currentTimeMillis();
        }

        boolean isBoosted() {
            return boostUntil > System.currentTimeMillis();
        }

        String attr(String key) {
            return attrs.getOrDefault(key, "");
        }

        int age() {
            LocalDate born = parseDate(attr("birthday"));
            if (born != null) {
                return Math.max(0, java.time.Period.between(born, LocalDate.now()).getYears());
            }
            return (int) Req.parseNum(attr("age"), 0);
        }

        int photosCnt() {
            int n = 0;
            for (Photo p : photos) {
                if (!Photo.TYPE_CHAT.equals(p.type)) n++;
            }
            return n;
        }
    }

    static final class Photo {
        static final String TYPE_CHAT = "9";
        String storageKey;
        String imageUrl;
        int isMainPhoto;
        String type;
    }

    static final class Edge {
        final long from;
        final long to;
        long seq;
        boolean seen;
        int count;

        Edge(long from, long to, long seq) {
            this.from = from;
            this.to = to;
            this.seq = seq;
        }
    }

    static final class Blob {
        byte[] data;
        String contentType;
        long owner;
    }

    static final class Message {
        long id;
        long from;
        long to;
        String content;
        int type;
        long at;
        boolean read;
    }

    static final class Moment {
        String id;
        long owner;
        String content;
        final List<String> images = new ArrayList<>();
        long seq;
        long at;
        final Map<Long, Long> votes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        long id;
        long from;
        String comments;
        long seq;
        long at;
    }

    static final class MomentNotice {
        long to;
        long from;
        String momentId;
        int type;
        String content;
        long at;
        boolean seen;
    }

    private final AtomicLong seq = new AtomicLong();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, Edge> likes = new HashMap<>();
    final Map<String, Edge> passes = new HashMap<>();
    final Map<String, Edge> blocks = new HashMap<>();
    final Map<String, Edge> visits = new HashMap<>();
    final Map<String, Edge> matches = new HashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final List<MomentNotice> momentNotices = new ArrayList<>();
    final Set<String> validPurchases = new HashSet<>();
    final Set<String> usedPurchases = new HashSet<>();

    long seq() {
        return seq.incrementAndGet();
    }

    static String key(long from, long to) {
        return from + ":" + to;
    }

    static boolean has(Map<String, Edge> rel, long from, long to) {
        return rel.containsKey(key(from, to));
    }

    Edge put(Map<String, Edge> rel, long from, long to) {
        Edge e = rel.get(key(from, to));
        if (e == null) {
            e = new Edge(from, to, seq());
            rel.put(key(from, to), e);
        }
        return e;
    }

    User user(long id) {
        User u = users.get(id);
        return u == null || u.deleted ? null : u;
    }

    User byEmail(String email) {
        for (User u : users.values()) {
            if (!u.deleted && u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    boolean blockedPair(long a, long b) {
        return has(blocks, a, b) || has(blocks, b, a);
    }

    boolean matched(long a, long b) {
        return has(likes, a, b) && has(likes, b, a);
    }

    void unmatch(long a, long b) {
        matches.remove(key(a, b));
        matches.remove(key(b, a));
    }

    List<User> related(Map<String, Edge> rel, long me, boolean incoming, boolean markSeen) {
        List<Edge> edges = new ArrayList<>();
        for (Edge e : rel.values()) {
            if ((incoming ? e.to : e.from) == me) edges.add(e);
        }
        edges.sort((x, y) -> Long.compare(y.seq, x.seq));
        List<User> out = new ArrayList<>();
        for (Edge e : edges) {
            User u = user(incoming ? e.from : e.to);
            if (u == null || blockedPair(me, u.id)) continue;
            if (markSeen) e.seen = true;
            out.add(u);
        }
        return out;
    }

    int unseen(Map<String, Edge> rel, long me) {
        int n = 0;
        for (Edge e : rel.values()) {
            if (e.to == me && !e.seen && user(e.from) != null && !blockedPair(me, e.from)) n++;
        }
        return n;
    }

    int incoming(Map<String, Edge> rel, long me) {
        int n = 0;
        for (Edge e : rel.values()) {
            if (e.to == me && user(e.from) != null && !blockedPair(me, e.from)) n++;
        }
        return n;
    }

    private static final Pattern DATE = Pattern.compile("(\\d{1,4})\\D(\\d{1,2})\\D(\\d{1,4})");

    static LocalDate parseDate(String s) {
        Matcher m = DATE.matcher(s == null ? "" : s);
        if (!m.find()) return null;
        try {
            if (m.group(1).length() == 4) {
                return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)));
            }
            if (m.group(3).length() == 4) {
                return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)),
                        Integer.parseInt(m.group(2)));
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
