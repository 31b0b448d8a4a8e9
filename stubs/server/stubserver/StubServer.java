// Stand-in for the app's own server (not part of the app): a JDK HTTP server over Store; tests call start(), the README runs main().
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static HttpServer server;
    private static Store store;
    private static volatile java.util.concurrent.CountDownLatch videoGate; // see holdVideos()
    private static volatile boolean videosFail;
    private static final Map<String, Boolean> broken = new java.util.concurrent.ConcurrentHashMap<>(); // see gatewayError()

    private StubServer() {}

    /** Starts the server on a free port (once per class loader) and returns the port. */
    public static synchronized int start() { return start(0); }

    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        try {
            if (store == null) store = new Store(catalogue());
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** "http://127.0.0.1:port/", the value for the app's endpoint setting. */
    public static synchronized String baseUrl() { return "http://127.0.0.1:" + start() + "/"; }

    /** Fresh state from the catalogue (users, lists, downloads and payments are dropped). */
    public static synchronized void reset() { releaseVideos(); videosFail = false; store = new Store(catalogue()); broken.clear(); }

    /** Test-only: video files wait (up to 20 s) until releaseVideos(), so a download stays in progress. */
    public static void holdVideos() { videoGate = new java.util.concurrent.CountDownLatch(1); }

    public static void releaseVideos() { if (videoGate != null) videoGate.countDown(); }

    /** Test-only: video files answer 503 until reset(), so a download fails. */
    public static void failVideos() { videosFail = true; }

    /** Test-only: calls to this path ("login", ...) answer 502 with an HTML gateway page until reset(). */
    public static void gatewayError(String path) { broken.put(path, true); }

    /** Test-only: calls to this path are cut off with no reply (a network error) until reset(). */
    public static void dropCalls(String path) { broken.put(path, false); }

    /** Test-only: the user's pending order (or a new one for the first plan) becomes a COMPLETED subscription. */
    public static synchronized void markPaid(int userId) { state().markPaid(userId); }

    /** Read access to the state for tests (tokens, download states, My List, temporary passwords, users). */
    public static synchronized Store state() {
        if (store == null) store = new Store(catalogue());
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at http://localhost:" + port + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static JsonObject catalogue() {
        Path f = null;
        for (Path d = Paths.get("").toAbsolutePath(); f == null && d != null; d = d.getParent())
            if (Files.exists(d.resolve("stubs/server/catalogue.json"))) f = d.resolve("stubs/server/catalogue.json");
        if (f == null) throw new IllegalStateException("stubs/server/catalogue.json not found");
        try {
            return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            body(ex, p, files);
            Store s = state();
            String m = ex.getRequestMethod();
            if (path.matches("videos/\\d+\\.mp4")) {
                int id = Integer.parseInt(path.substring(7, path.length() - 4));
                if (!s.hasVideo(id)) throw new Store.Fail(404, "Unknown video");
                java.util.concurrent.CountDownLatch gate = videoGate;
                try {
                    if (gate != null) gate.await(20, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (videosFail) throw new Store.Fail(503, "Video unavailable");
                file(ex, mp4(id), "video/mp4");
                return;
            }
            if (path.matches("images/\\d+\\.png")) {
                file(ex, PNG, "image/png");
                return;
            }
            if (path.matches("avatars/\\d+")) {
                Store.User u = s.avatarOf(Integer.parseInt(path.substring(8)));
                if (u == null || u.avatarBytes == null) throw new Store.Fail(404, "No avatar");
                file(ex, u.avatarBytes, u.avatarType);
                return;
            }
            if (path.isEmpty() || path.equals("pay")) {
                send(ex, 200, s.payPage(p).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Boolean gateway = broken.get(path);
            if (gateway != null) {
                if (gateway) send(ex, 502, "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            JsonElement r;
            switch (m + " " + path) {
                case "POST login": r = s.login(p); break;
                case "POST firebase_login": r = s.firebase(p); break;
                case "POST register": r = s.register(p); break;
                case "POST password_reset": r = s.reset(p); break;
                case "GET notes_count": r = s.noteCount(p); break;
                case "POST update_user": r = s.updateUser(p, files, base); break;
                case "POST update_password": r = s.updatePassword(p); break;
                case "POST delete_user": r = s.deleteUser(p); break;
                case "POST register_token": r = s.registerToken(p); break;
                case "GET preview": r = s.preview(p, base); break;
                case "POST mylist": case "POST like": case "GET watchlist": case "POST watchlist": r = s.toggle(p, path); break;
                case "GET episode_ranges": r = s.ranges(p); break;
                case "GET range_items": r = s.rangeItems(p, base); break;
                case "GET items": r = s.items(p, base); break;
                case "GET shows": r = s.shows(p, base); break;
                case "GET search": r = s.search(p, base); break;
                case "GET landing": r = s.landing(p, base); break;
                case "GET genres": r = s.genres(p); break;
                case "POST download_state": r = s.downloadState(p, base); break;
                case "GET plans": r = s.plans(); break;
                case "GET subscriptions": r = s.subscriptions(p); break;
                case "GET subscription": r = s.subscription(p); break;
                default: throw new Store.Fail(404, "No such call: " + m + " /" + path);
            }
            send(ex, 200, r.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Store.Fail f) {
            error(ex, f.code, f.getMessage());
        } catch (RuntimeException e) {
            error(ex, 500, "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    /** Error bodies carry both key pairs the app reads: error/error_msg and status/msg. */
    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject j = Store.o("error", true, "error_msg", msg, "status", false, "msg", msg);
        send(ex, code, j.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** A static body with Range support (media3 resumes downloads with "bytes=N-"). */
    private static void file(HttpExchange ex, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!r.matches()) {
            send(ex, 200, b, type);
            return;
        }
        int from = Integer.parseInt(r.group(1));
        int to = r.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(r.group(2)));
        if (from > to) throw new Store.Fail(416, "Bad range");
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(b, from, part, 0, part.length);
        send(ex, 206, part, type);
    }

    /** A small MP4 byte body: an ftyp box and a free box, 8 KB. */
    static byte[] mp4(int id) {
        ByteBuffer b = ByteBuffer.allocate(8192);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8192 - 24).put("free".getBytes(StandardCharsets.US_ASCII));
        byte[] tag = ("stand-in video " + id + " ").getBytes(StandardCharsets.US_ASCII);
        while (b.hasRemaining()) b.put(tag[b.position() % tag.length]);
        return b.array();
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads a form, JSON-object or multipart body into the parameters (file parts into files). */
    private static void body(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (raw.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(raw, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("application/json")) {
            JsonElement j = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (j.isJsonObject())
                j.getAsJsonObject().entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString()); });
        } else if (type.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!bm.find()) throw new Store.Fail(400, "No multipart boundary");
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end);
                String content = part.substring(end + 4).replaceFirst("\r\n$", "");
                Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    if (ct.find()) p.put(name.group(1) + ".type", ct.group(1));
                } else {
                    p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
