// Stand-in for the app's own server (not part of the app): in-memory state seeded from catalogue.json, and every reply computed from it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {

    /** A failed request: HTTP code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class User {
        int id;
        String username, email, password, tempPassword, first = "", last = "", phone = "", avatar = "", session = "";
        String signup, uid, device = "android", avatarType;
        byte[] avatarBytes;
        final List<String> tokens = new ArrayList<>();
        final Set<Integer> myList = new HashSet<>(), likes = new HashSet<>(), history = new HashSet<>(), readNotes = new HashSet<>();
        final Map<Integer, String[]> downloads = new HashMap<>(); // video id -> {state, time}
        final List<Sub> subs = new ArrayList<>();
    }

    static final class Video {
        int id, cat, vj, genre, episodes, series, number;
        boolean paid;
        String title, description;
        JsonObject j; // catalogue entry: duration, size, lang, age, year
        String t(String k) { return s(j, k); }
    }

    static final class Sub {
        String orderid, plan, payment = "Pesapal", status = "PENDING";
        int planId, months;
        long start, end;
    }

    private static final long DAY = 86_400_000L;
    private final Map<Integer, String> categories = new LinkedHashMap<>(), vjs = new LinkedHashMap<>(), genres = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
    private final TreeMap<Integer, Video> videos = new TreeMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Integer> notifications = new ArrayList<>();
    private int banner;
    private int nextUser = 1, nextOrder = 1001, avatarVersion;

    Store(JsonObject c) {
        names(c, "categories", categories);
        names(c, "vjs", vjs);
        names(c, "genres", genres);
        for (JsonElement e : c.getAsJsonArray("plans")) plans.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("videos")) {
            JsonObject j = e.getAsJsonObject();
            Video v = video(j, j.get("id").getAsInt());
            v.title = s(j, "title");
            v.description = s(j, "description");
            v.episodes = j.has("episodes") ? j.get("episodes").getAsInt() : 0;
            videos.put(v.id, v);
            for (int n = 1; n <= v.episodes; n++) {
                Video ep = video(j, j.get("first_episode_id").getAsInt() + n - 1);
                ep.series = v.id;
                ep.number = n;
                ep.title = v.title + " Episode " + n;
                ep.description = "Episode " + n + " of " + v.title + ". " + v.description;
                videos.put(ep.id, ep);
            }
        }
        banner = c.get("banner").getAsInt();
        for (JsonElement e : c.getAsJsonArray("notifications")) notifications.add(e.getAsInt());
        for (JsonElement e : c.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = newUser(s(j, "username"), s(j, "email"), s(j, "password"));
            u.first = s(j, "first_name");
            u.last = s(j, "last_name");
            u.phone = s(j, "phone_no");
        }
    }

    private static void names(JsonObject c, String key, Map<Integer, String> into) {
        for (JsonElement e : c.getAsJsonArray(key)) into.put(e.getAsJsonObject().get("id").getAsInt(), s(e.getAsJsonObject(), "name"));
    }

    private static String s(JsonObject j, String k) { return j.has(k) ? j.get(k).getAsString() : ""; }

    private static Video video(JsonObject j, int id) {
        Video v = new Video();
        v.id = id;
        v.cat = j.get("category_id").getAsInt();
        v.vj = j.get("vj_id").getAsInt();
        v.genre = j.get("genre_id").getAsInt();
        v.paid = j.get("paid").getAsBoolean();
        v.j = j;
        return v;
    }

    // ---- helpers ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) j.add(k, (JsonElement) v);
            else if (v instanceof Number) j.addProperty(k, (Number) v);
            else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
            else if (v != null) j.addProperty(k, v.toString());
        }
        return j;
    }

    static long now() { return System.currentTimeMillis(); }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String k) {
        String v = str(p, k);
        try { return v.isEmpty() ? 0 : Integer.parseInt(v); } catch (NumberFormatException e) { throw new Fail(400, "Bad number for " + k); }
    }

    private User user(Map<String, String> p) {
        User u = users.get(num(p, "user_id"));
        if (u == null) throw new Fail(404, "Unknown user");
        return u;
    }

    private Video video(Map<String, String> p) {
        Video v = videos.get(num(p, "video_id"));
        if (v == null) throw new Fail(404, "Unknown video");
        return v;
    }

    private User find(String nameOrEmail) {
        for (User u : users.values())
            if (nameOrEmail.equalsIgnoreCase(u.username) || nameOrEmail.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private User newUser(String username, String email, String password) {
        User u = new User();
        u.id = nextUser++;
        u.username = username;
        u.email = email;
        u.password = password;
        u.signup = time(now());
        users.put(u.id, u);
        return u;
    }

    /** A new session on this device (the app logs out a device whose session is not the latest). */
    private static JsonObject created(User u, Map<String, String> p) {
        u.session = UUID.randomUUID().toString();
        u.device = str(p, "platform").isEmpty() ? "android" : str(p, "platform");
        return o("error", false, "error_msg", "", "user", userJson(u));
    }

    private static JsonObject userJson(User u) {
        return o("id", u.id, "username", u.username, "email", u.email, "first_name", u.first, "last_name", u.last,
                "phone_no", u.phone, "session_id", u.session, "signup", u.signup, "avatar", u.avatar);
    }

    private static JsonObject action(boolean ok, String msg) { return o("status", ok, "msg", msg); }

    private static boolean subscriber(User u) {
        return u != null && u.subs.stream().anyMatch(x -> status(x).equals("COMPLETED"));
    }

    private Video seriesOf(int id) {
        Video v = videos.get(id);
        if (v != null && v.series > 0) return videos.get(v.series);
        return v != null && v.episodes > 0 ? v : null;
    }

    private List<Video> episodes(Video s) {
        return s == null ? List.of() : videos.values().stream().filter(v -> v.series == s.id).collect(Collectors.toList());
    }

    private List<Video> shows(Predicate<Video> f) {
        return videos.values().stream().filter(v -> v.series == 0 && f.test(v)).collect(Collectors.toList());
    }

    private List<Video> ids(Collection<Integer> ids) {
        return ids.stream().map(videos::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private static String url(String base, Video v) { return base + "videos/" + v.id + ".mp4"; }

    private static String image(String base, Video v) { return base + "images/" + (v.series > 0 ? v.series : v.id) + ".png"; }

    private static String code(Video v) { return String.valueOf(v.series > 0 ? v.series : v.id); } // a movie is its own series: the offline list groups by it

    private static String state(User u, Video v) {
        String[] d = u == null ? null : u.downloads.get(v.id);
        return d == null ? "Download.STATE_NONE" : d[0];
    }

    private JsonObject movie(Video v, User u, String base) {
        return o("id", v.id, "vid", v.id, "title", v.title, "vj", vjs.get(v.vj), "image", image(base, v), "playingurl", url(base, v),
                "ldur", "0", "category_id", String.valueOf(v.cat), "state", state(u, v), "paid", v.paid, "subscriber", subscriber(u));
    }

    private JsonObject item(Video v, User u, String base, String type) {
        return merge(movie(v, u, base), o("type", type, "description", v.description, "size", v.t("size"), "duration", v.t("duration"),
                "series_code", code(v), "timestamp", time(now()))); // "now": the app counts expiry from it
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    private static List<Video> page(List<Video> list, int lastId, boolean ascending, int size) {
        return list.stream().sorted(ascending ? Comparator.comparingInt((Video v) -> v.id) : Comparator.comparingInt((Video v) -> -v.id))
                .filter(v -> ascending ? v.id > lastId : lastId <= 0 || v.id < lastId).limit(size).collect(Collectors.toList());
    }

    private List<Video> downloads(User u) {
        if (u == null) return List.of();
        return ids(u.downloads.entrySet().stream().filter(e -> !e.getValue()[0].equals("Download.STATE_NONE"))
                .map(Map.Entry::getKey).collect(Collectors.toList()));
    }

    /** The rows of a list: type and category as the app's list screens send them. */
    private List<Video> select(String type, int cat, User u) {
        switch (type) {
            case "vj": return shows(v -> v.vj == cat);
            case "g": return shows(v -> v.genre == cat);
            case "fr": return shows(v -> !v.paid);
            case "dload": return downloads(u);
            case "eps": return episodes(seriesOf(cat));
            case "notes_up": return ids(notifications);
            case "notes_order": return seriesOf(cat) != null ? episodes(seriesOf(cat)) : ids(notifications);
            case "p":
                if (cat == 1) return u == null ? List.of() : ids(u.myList);
                if (cat == 17) return u == null ? List.of() : ids(u.history);
                if (cat == 4) return downloads(u);
                if (cat == 12) return shows(v -> !v.paid);
                return shows(v -> v.cat == cat);
            default: throw new Fail(400, "Unknown list type " + type);
        }
    }

    private static String itemType(String type, int cat, Video v) {
        if (v.series > 0) return "episodes";
        if (type.equals("dload") || type.equals("p") && cat == 4) return "download";
        if (type.startsWith("notes")) return "notification";
        if (type.equals("p") && cat == 1) return "mylist";
        return type.equals("p") && cat == 17 ? "history" : "video";
    }

    // ---- accounts ----
    synchronized JsonObject login(Map<String, String> p) {
        String name = str(p, "username"), pw = str(p, "password");
        if (name.isEmpty() || pw.isEmpty()) throw new Fail(400, "Enter your username and password");
        User u = find(name);
        if (u == null || !(pw.equals(u.password) || pw.equals(u.tempPassword))) throw new Fail(401, "Incorrect username or password");
        return created(u, p);
    }

    synchronized JsonObject firebase(Map<String, String> p) {
        String uid = str(p, "uid"), email = str(p, "email");
        if (uid.isEmpty()) throw new Fail(400, "Sign-in failed: no account id");
        User u = users.values().stream().filter(x -> uid.equals(x.uid)).findFirst().orElse(email.isEmpty() ? null : find(email));
        if (u == null) {
            u = newUser(email.isEmpty() ? uid : email, email, null);
            u.first = str(p, "first_name");
            u.last = str(p, "last_name");
            u.avatar = str(p, "photo_url");
        }
        u.uid = uid;
        return created(u, p);
    }

    synchronized JsonObject register(Map<String, String> p) {
        String name = str(p, "username"), email = str(p, "email"), pw = str(p, "password");
        if (name.isEmpty() || email.isEmpty() || pw.isEmpty()) throw new Fail(400, "All fields are required");
        if (name.length() < 3) throw new Fail(400, "The username must have at least 3 characters");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Enter a valid e-mail address");
        if (pw.length() < 4) throw new Fail(400, "The password must have at least 4 characters");
        if (!pw.equals(str(p, "confirm_password"))) throw new Fail(400, "Passwords do not match");
        if (find(name) != null || find(email) != null) throw new Fail(409, (find(name) != null ? name : email) + " is taken");
        return created(newUser(name, email, pw), p);
    }

    synchronized JsonObject reset(Map<String, String> p) {
        String email = str(p, "email");
        User u = email.contains("@") ? find(email) : null;
        if (u == null) return action(false, "No account is registered with " + (email.isEmpty() ? "that e-mail" : email));
        u.tempPassword = UUID.randomUUID().toString().substring(0, 8);
        return action(true, "A temporary password has been sent to " + u.email);
    }

    synchronized JsonObject noteCount(Map<String, String> p) {
        User u = users.get(num(p, "user_id"));
        return o("count", notifications.stream().filter(n -> u == null || !u.readNotes.contains(n)).count());
    }

    synchronized JsonObject updateUser(Map<String, String> p, Map<String, byte[]> files, String base) {
        User u = user(p);
        String name = str(p, "username"), email = str(p, "email");
        for (String k : new String[]{name, email})
            if (!k.isEmpty() && find(k) != null && find(k) != u) throw new Fail(409, k + " is taken");
        if (!email.isEmpty() && !email.contains("@")) throw new Fail(400, "Enter a valid e-mail address");
        if (!name.isEmpty()) u.username = name;
        if (!email.isEmpty()) u.email = email;
        if (p.containsKey("fname")) u.first = str(p, "fname");
        if (p.containsKey("lname")) u.last = str(p, "lname");
        if (p.containsKey("pnumber")) u.phone = str(p, "pnumber");
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            u.avatarBytes = f.getValue();
            u.avatarType = p.getOrDefault(f.getKey() + ".type", "image/jpeg");
            u.avatar = base + "avatars/" + u.id + "?v=" + (++avatarVersion);
        }
        return o("error", false, "error_msg", "", "user", userJson(u));
    }

    synchronized JsonObject updatePassword(Map<String, String> p) {
        User u = user(p);
        String cur = str(p, "current_password"), pw = str(p, "new_password");
        if (!(cur.equals(u.password) || cur.equals(u.tempPassword))) return action(false, "Your current password is not correct");
        if (pw.length() < 4) return action(false, "The new password must have at least 4 characters");
        if (!pw.equals(str(p, "confirm_password"))) return action(false, "Passwords do not match");
        u.password = pw;
        u.tempPassword = null;
        return action(true, "Your password has been changed");
    }

    synchronized JsonObject deleteUser(Map<String, String> p) {
        users.remove(user(p).id);
        return action(true, "Your account has been deleted");
    }

    synchronized JsonObject registerToken(Map<String, String> p) {
        User u = user(p);
        String t = str(p, "token");
        if (t.isEmpty()) throw new Fail(400, "No token");
        if (!u.tokens.contains(t)) u.tokens.add(t);
        return action(true, "Token registered");
    }

    // ---- catalogue ----
    /** Test-only: the video shown as the home banner. */
    public synchronized void setBanner(int videoId) { banner = videos.get(videoId).id; }

    synchronized JsonObject landing(Map<String, String> p, String base) {
        User u = users.get(num(p, "user_id"));
        Video b = videos.get(banner);
        JsonArray rows = new JsonArray();
        if (u != null) {
            row(rows, 1, "My List", ids(u.myList), u, base);
            row(rows, 17, "You recently watched", ids(u.history), u, base);
        }
        categories.forEach((id, name) -> row(rows, id, name, shows(v -> v.cat == id), u, base));
        return o("banner", o("id", b.id, "playingUrl", url(base, b), "category_id", b.cat, "description", b.description,
                "video_title", b.title, "ldur", 0, "vjname", vjs.get(b.vj), "thumbnail", image(base, b),
                "issubscriber", subscriber(u), "paid_for", b.paid), "dashboard", rows);
    }

    private void row(JsonArray rows, int id, String name, List<Video> list, User u, String base) {
        JsonArray movies = new JsonArray();
        page(list, 0, false, 10).forEach(v -> movies.add(movie(v, u, base)));
        if (movies.size() > 0) rows.add(o("id", id, "category", name, "movies", movies));
    }

    synchronized JsonArray shows(Map<String, String> p, String base) {
        String type = str(p, "type");
        int cat = num(p, "cat_id");
        User u = users.get(num(p, "user_id"));
        JsonArray a = new JsonArray();
        page(select(type, cat, u), num(p, "last_id"), type.equals("eps"), 24).forEach(v -> a.add(movie(v, u, base)));
        return a;
    }

    synchronized JsonArray items(Map<String, String> p, String base) {
        String type = str(p, "type");
        int cat = num(p, "cat_id");
        User u = users.get(num(p, "user_id"));
        boolean eps = type.equals("eps") || type.equals("notes_order") && seriesOf(cat) != null;
        JsonArray a = new JsonArray();
        page(select(type, cat, u), num(p, "last_id"), eps, 10).forEach(v -> a.add(item(v, u, base, itemType(type, cat, v))));
        if (type.equals("notes_up") && u != null) u.readNotes.addAll(notifications);
        return a;
    }

    synchronized JsonArray search(Map<String, String> p, String base) {
        String q = str(p, "query").toLowerCase(Locale.ROOT);
        User u = users.get(num(p, "user_id"));
        JsonArray a = new JsonArray();
        shows(v -> v.title.toLowerCase(Locale.ROOT).contains(q)).stream().sorted(Comparator.comparing((Video v) -> v.title))
                .skip(Math.max(0, num(p, "offset"))).limit(24).forEach(v -> a.add(movie(v, u, base)));
        return a;
    }

    synchronized JsonArray genres(Map<String, String> p) {
        String type = str(p, "type");
        if (!type.equals("vj") && !type.equals("genre")) throw new Fail(400, "Unknown genre type " + type);
        JsonArray a = new JsonArray();
        (type.equals("vj") ? vjs : genres).forEach((id, name) -> a.add(o("id", id, "name", name)));
        return a;
    }

    synchronized JsonObject preview(Map<String, String> p, String base) {
        Video v = video(p);
        User u = users.get(num(p, "user_id"));
        if (u != null) u.history.add(v.id);
        Video s = seriesOf(v.id);
        Sub last = u == null || u.subs.isEmpty() ? null : u.subs.get(u.subs.size() - 1);
        Video next = null;
        String epState = "";
        if (s != null) {
            List<Video> eps = episodes(s);
            int seen = eps.stream().filter(e -> u != null && u.history.contains(e.id)).mapToInt(e -> e.number).max().orElse(0);
            next = eps.get(Math.min(seen, eps.size() - 1));
            epState = seen == 0 ? "Play" : "Continue";
        }
        JsonObject pr = o("id", v.id, "video_title", v.title, "video_name", v.title, "description", v.description,
                "genre", genres.get(v.genre), "vjname", vjs.get(v.vj), "vj_id", v.vj, "category_id", v.cat,
                "episodes", String.valueOf(s == null ? 0 : s.episodes), "series_code", code(v), "ldur", 0,
                "thumbnail", image(base, v), "playingUrl", url(base, v), "duration", v.t("duration"), "size", v.t("size"),
                "lang_name", v.t("lang"), "age_id", v.t("age"), "vjrelease", v.t("year"), "paid_for", v.paid ? "1" : "0",
                "issubscriber", subscriber(u), "substatus", last == null ? "" : status(last),
                "mstatus", u != null && u.myList.contains(v.id), "kstatus", u != null && u.likes.contains(v.id) ? "like" : "",
                "session_id", u == null ? "" : u.session, "device", u == null ? "" : u.device,
                "episode_state", epState, "nxt_eps", next == null ? "" : "Episode " + next.number,
                "nxt_eps_title", next == null ? "" : next.title, "nxt_eps_id", next == null ? 0 : next.id, "nxt_ldur", 0,
                "nxt_playing_url", next == null ? "" : url(base, next));
        JsonArray rows = new JsonArray(), items = new JsonArray();
        if (s == null) {
            row(rows, v.cat, "More " + categories.get(v.cat), shows(x -> x.cat == v.cat && x.id != v.id), u, base);
            row(rows, 12, "Free movies", shows(x -> !x.paid && x.id != v.id), u, base);
        } else {
            episodes(s).stream().limit(20).forEach(e -> items.add(item(e, u, base, "episodes")));
        }
        return o("preview", pr, "dashboard", rows, "items", items);
    }

    /** Toggles My List or the like; watchlist (Volley) only adds. */
    synchronized JsonObject toggle(Map<String, String> p, String what) {
        User u = user(p);
        Video v = video(p);
        Set<Integer> set = what.equals("like") ? u.likes : u.myList;
        boolean added = set.add(v.id), in = added || what.equals("watchlist") || !set.remove(v.id);
        if (what.equals("like")) return o("status", in, "msg", in ? "Liked" : "Like", "snackmsg", (in ? "You liked " : "You unliked ") + v.title);
        return o("status", in, "msg", in ? "Remove MyList" : "Add MyList",
                "snackmsg", v.title + (added ? " was added to My List" : in ? " is already in My List" : " was removed from My List"));
    }

    synchronized JsonArray ranges(Map<String, String> p) {
        Video s = seriesOf(num(p, "video_id"));
        if (s == null) throw new Fail(404, "Not a series");
        int size = num(p, "range_size") > 0 ? num(p, "range_size") : 20;
        JsonArray a = new JsonArray();
        for (int from = 1; from <= s.episodes; from += size) {
            String r = from + "-" + Math.min(s.episodes, from + size - 1);
            a.add(o("eps", r, "eps_range", r));
        }
        return a;
    }

    synchronized JsonArray rangeItems(Map<String, String> p, String base) {
        Video s = seriesOf(num(p, "video_id"));
        if (s == null) throw new Fail(404, "Not a series");
        String[] r = str(p, "range").split("-");
        int from, to;
        try { from = Integer.parseInt(r[0].trim()); to = Integer.parseInt(r[r.length - 1].trim()); }
        catch (NumberFormatException e) { throw new Fail(400, "Bad range"); }
        User u = users.get(num(p, "user_id"));
        JsonArray a = new JsonArray();
        episodes(s).stream().filter(e -> e.number >= from && e.number <= to).skip(Math.max(0, num(p, "offset")))
                .forEach(e -> a.add(item(e, u, base, "episodes")));
        return a;
    }

    synchronized JsonObject downloadState(Map<String, String> p, String base) {
        User u = user(p);
        Video v = video(p);
        String st = str(p, "state");
        if (st.isEmpty()) throw new Fail(400, "No state");
        String now = time(now());
        if (st.equals("mylist")) u.myList.remove(v.id);
        else u.downloads.put(v.id, new String[]{st, now});
        return o("id", v.id, "timestamp", now, "title", v.title, "description", v.description, "image", image(base, v),
                "type", v.series > 0 ? "episodes" : "download", "size", v.t("size"), "playingurl", url(base, v),
                "category_id", String.valueOf(v.cat), "vj", vjs.get(v.vj), "duration", v.t("duration"), "state", st,
                "subscriber", String.valueOf(subscriber(u)), "paid", String.valueOf(v.paid), "ldur", "0", "series_code", code(v));
    }

    // ---- plans and payments ----
    synchronized JsonArray plans() {
        JsonArray a = new JsonArray();
        plans.values().forEach(a::add);
        return a;
    }

    private static String status(Sub x) {
        return x.status.equals("COMPLETED") && x.end <= now() ? "EXPIRED" : x.status;
    }

    private static JsonObject subJson(Sub x) {
        long left = x.status.equals("COMPLETED") ? Math.max(0, (x.end - now() + DAY - 1) / DAY) : 0;
        return o("orderid", x.orderid, "payment", x.payment, "start", x.start == 0 ? "" : time(x.start),
                "end", x.end == 0 ? "" : time(x.end), "days", left, "status", status(x), "plan", x.plan);
    }

    synchronized JsonArray subscriptions(Map<String, String> p) {
        User u = user(p);
        JsonArray a = new JsonArray();
        for (int i = u.subs.size() - 1; i >= 0; i--) a.add(subJson(u.subs.get(i)));
        return a;
    }

    synchronized JsonObject subscription(Map<String, String> p) {
        User u = user(p);
        long now = now();
        Sub best = u.subs.stream().filter(x -> x.status.equals("COMPLETED") && x.end > now).max(Comparator.comparingLong(x -> x.end))
                .orElse(u.subs.isEmpty() ? null : u.subs.get(u.subs.size() - 1));
        JsonObject j = best == null ? o("days", 0) : subJson(best);
        j.addProperty("status", String.valueOf(subscriber(u)));
        return j;
    }

    private Sub order(User u, int planId) {
        JsonObject plan = plans.get(planId);
        if (plan == null) throw new Fail(404, "Unknown package");
        for (Sub x : u.subs) if (x.status.equals("PENDING") && x.planId == planId) return x;
        Sub x = new Sub();
        x.orderid = "CYV-" + nextOrder++;
        x.planId = planId;
        x.plan = plan.get("text").getAsString();
        x.months = plan.get("duration").getAsInt();
        u.subs.add(x);
        return x;
    }

    /** The payment page: pesaurl=active opens an order for the package; otherwise it shows the user's payment status. */
    synchronized String payPage(Map<String, String> p) {
        User u = user(p);
        String body;
        if (p.containsKey("pesaurl")) {
            Sub x = order(u, num(p, "pack_id"));
            JsonObject plan = plans.get(x.planId);
            body = "<h2>Order " + x.orderid + "</h2><p>" + x.plan + " @ " + plan.get("cost").getAsString() + " Ugx</p><p>Status: <b>" + status(x) + "</b></p>";
        } else if (p.containsKey("pesapal_merchant_reference")) {
            Sub x = u.subs.isEmpty() ? null : u.subs.get(u.subs.size() - 1);
            body = "<h2>Payment status</h2><p>" + u.username + ": <b>" + (x == null ? "NO PAYMENT" : status(x)) + "</b></p><p>"
                    + (subscriber(u) ? "Your subscription is active." : "Unpaid.") + "</p>";
        } else throw new Fail(400, "Missing pesaurl or pesapal_merchant_reference");
        return "<!DOCTYPE html><html><body>" + body + "</body></html>";
    }

    // ---- for tests ----
    synchronized void markPaid(int userId) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("Unknown user " + userId);
        Sub x = u.subs.stream().filter(s -> s.status.equals("PENDING")).findFirst().orElseGet(() -> order(u, plans.keySet().iterator().next()));
        x.status = "COMPLETED";
        x.start = now();
        x.end = x.start + x.months * 30 * DAY;
    }

    public synchronized Integer userId(String usernameOrEmail) {
        User u = find(usernameOrEmail);
        return u == null ? null : u.id;
    }

    public synchronized String tempPassword(String email) {
        User u = find(email);
        return u == null ? null : u.tempPassword;
    }

    public synchronized List<String> tokens(int userId) {
        User u = users.get(userId);
        return u == null ? List.of() : List.copyOf(u.tokens);
    }

    public synchronized String downloadState(int userId, int videoId) {
        User u = users.get(userId);
        return u == null || !videos.containsKey(videoId) ? null : state(u, videos.get(videoId));
    }

    public synchronized Set<Integer> myList(int userId) {
        User u = users.get(userId);
        return u == null ? Set.of() : new TreeSet<>(u.myList);
    }

    synchronized boolean hasVideo(int id) { return videos.containsKey(id); }

    synchronized User avatarOf(int id) { return users.get(id); }
}
