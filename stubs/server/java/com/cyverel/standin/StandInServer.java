/*
 * Stand-in for the app's API server (and the device-signal SDK's server), which can't be had here.
 * A small HTTP server on a free localhost port; each part of the app registers the paths it calls
 * (the XRoutes classes beside this file) and answers from an in-memory store seeded from
 * stubs/server/seed/*.json. start() sets the system property "ka_cn.server" that BaseConstant
 * reads, so the app calls this server and never the hosts named in its code.
 */
package com.cyverel.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public final class StandInServer {

    /** The property BaseConstant reads for the server's address. */
    public static final String PROPERTY = "ka_cn.server";

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** One request as the routes see it: form, query and JSON body fields merged into params. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A reply with its own status and content type (plain pages, raw bytes). */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static StandInServer running;

    public final Gson gson = new Gson();
    /** Every request received, oldest first, for anyone who wants to see what the app sent. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** Logged-in users by token: the login routes fill it, every route that needs a user reads it. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> seeds = new ConcurrentHashMap<>();
    private HttpServer http;

    /** The one server of this JVM, started on first use with every part's routes. */
    public static synchronized StandInServer get() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.registerAll();
            server.start();
            running = server;
        }
        return running;
    }

    void registerAll() {
        BuyRoutes.register(this);
        SdkRoutes.register(this);
        HomeRoutes.register(this);
        MainRoutes.register(this);
        MyRoutes.register(this);
        LoginRoutes.register(this);
        SortRoutes.register(this);
        MessageRoutes.register(this);
        SearchRoutes.register(this);
        RecordRoutes.register(this);
        QiyuRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Posts a form (key, value pairs) to this server as the app would, with the token header if given; the JSON answer. */
    public JsonObject post(String path, String token, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty(PROPERTY, url());
    }

    public void stop() {
        http.stop(0);
    }

    /** stubs/server/seed/NAME.json, read once. */
    public JsonObject seed(String name) {
        return seeds.computeIfAbsent(name, n -> {
            Path file = Paths.get("stubs", "server", "seed", n + ".json");
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no seed file " + file, e);
            }
        });
    }

    /** The logged-in user of a request (its "token" header or field), or null. */
    public JsonObject user(Request request) {
        String token = request.header("token");
        if (token == null || token.isEmpty()) token = request.param("token", "");
        return token.isEmpty() ? null : sessions.get(token);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    /** A success whose msg the app shows: the result in the app's words. */
    public static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = ok(data);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> notLoggedIn() {
        return fail(40003, "not logged in");
    }

    /** The key a user's stores are kept under: the first id field the session's user has. */
    public static String userKey(JsonObject user) {
        for (String k : new String[]{"user_id", "uid", "id", "user_name", "username", "uname"}) {
            if (user.has(k) && !user.get(k).isJsonNull()) return user.get(k).getAsString();
        }
        return String.valueOf(System.identityHashCode(user));
    }

    /** An answer object from key, value pairs, in that order. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A field of a seed or request object as text, or the fallback when it is missing or null. */
    public static String str(JsonObject o, String k, String fallback) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : fallback;
    }

    /** A solid PNG of the colour, for the pictures the app loads. */
    public static byte[] png(Color color, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        Request request = new Request(ex.getRequestMethod(), path, body);
        ex.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), request.params);
        String type = request.header("content-type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("form-urlencoded")) {
            parseForm(text, request.params);
        } else if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the route reads the body itself
            }
        }
        received.add(request);
        Route route = routes.get(path);
        Raw reply;
        if (route == null) {
            reply = new Raw(404, "application/json", gson.toJson(fail(404, "no such path " + path)));
        } else {
            try {
                Object answer = route.handle(request);
                reply = answer instanceof Raw ? (Raw) answer : new Raw(200, "application/json;charset=utf-8", gson.toJson(answer));
            } catch (Exception e) {
                reply = new Raw(500, "application/json", gson.toJson(fail(500, String.valueOf(e))));
            }
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
