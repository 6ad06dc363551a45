/*
 * Stand-in for the unavailable REST backend, used by tests and the start command.
 * A small HTTP server (JDK com.sun.net.httpserver, bound to 127.0.0.1) serving the endpoints of
 * shared/design/SERVER.md: sign-ins and tokens under /v3/user, guides, steps, categories,
 * applications and files under /v3, analytics under /event/v1, stored files under /files/ and
 * plain answers for the CV endpoints. State lives in a StandInData.
 * Start it with StandInServer.start(port, StandInData.load()) or `java standin.StandInServer [port]`.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs an HTTP server on the loopback address whose single root context sends every exchange
 * through handle. handle logs the request, drops a trailing slash from the path, and sends any
 * reply queued by failNext for that method and path instead of routing. route serves /files/ and
 * /cv paths directly, then requires a non-empty AppKey header for /v3/ and /event/ paths. It
 * answers sign-in and token endpoints without an access token and passes the remaining endpoints
 * through authenticate first. Handlers throw Reply to send an error status, other runtime
 * exceptions become a 500 with code 5000, and sendJson turns strings starting with "/files/" into
 * absolute URLs on baseUrl. State lives in the StandInData given to start; the request log is
 * guarded by locking the list, and queued failures sit in concurrent collections.
 */
public class StandInServer {

    /** One received request: its "METHOD /path?query" line, headers (case-insensitive names) and body text. */
    public record LoggedRequest(String line, Map<String, List<String>> headers, String body) {

        /** First value of the header (name case-insensitive), or null. */
        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        @Override
        public String toString() {
            return line;
        }
    }

    /** Thrown inside a handler to answer with an error reply. */
    private static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final StandInData data;
    private final String baseUrl;
    private final List<LoggedRequest> requests = new ArrayList<>();
    private final Map<String, java.util.Deque<String[]>> failures = new java.util.concurrent.ConcurrentHashMap<>();

    private StandInServer(HttpServer server, ExecutorService executor, StandInData data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free port) over data. */
    public static StandInServer start(int port, StandInData data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer s = new StandInServer(http, pool, data);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    /** "http://127.0.0.1:PORT": the value for the sdk.server.url system property. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Makes the next request to "METHOD /path" (path without trailing slash) answer status with
     * body as it is (plain text unless it starts with "{"); calls queue up, one request each.
     */
    public void failNext(String methodAndPath, int status, String body) {
        failures.computeIfAbsent(methodAndPath, k -> new java.util.concurrent.ConcurrentLinkedDeque<>())
                .add(new String[]{String.valueOf(status), body});
    }

    public StandInData data() {
        return data;
    }

    /** Lifetime of access tokens issued from now on (default one hour). */
    public void setAccessTokenLifetimeMs(long ms) {
        data.setAccessTokenLifetimeMs(ms);
    }

    /** Makes every access token issued so far expired (next protected call answers 401 code 1007). */
    public void expireAccessTokens() {
        data.expireAccessTokens();
    }

    public List<StandInData.AnalyticsBatch> analyticsBatches() {
        return data.analyticsBatches();
    }

    public List<StandInData.RegisteredClient> registeredClients() {
        return data.registeredClients();
    }

    public String orgKey() {
        return data.orgKey();
    }

    public String orgSecret() {
        return data.orgSecret();
    }

    /** Every request received so far, oldest first. */
    public List<LoggedRequest> requests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<>(requests));
        }
    }

    /** The "METHOD /path?query" lines of every request received so far (raw, as sent). */
    public List<String> requestLines() {
        List<String> out = new ArrayList<>();
        for (LoggedRequest r : requests()) {
            out.add(r.line());
        }
        return out;
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port, StandInData.load());
        System.out.println(s.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, List.copyOf(v)));
            LoggedRequest req = new LoggedRequest(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery),
                    Collections.unmodifiableMap(headers), new String(body, StandardCharsets.UTF_8));
            synchronized (requests) {
                requests.add(req);
            }
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> q = StandInSupport.parseQuery(rawQuery);
            java.util.Deque<String[]> queued = failures.get(method + " " + path);
            String[] failure = queued == null ? null : queued.poll();
            if (failure != null) {
                byte[] bytes = failure[1].getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", failure[1].startsWith("{") ? "application/json" : "text/plain");
                ex.sendResponseHeaders(Integer.parseInt(failure[0]), bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                return;
            }
            try {
                route(ex, req, method, path, q, body);
            } catch (Reply r) {
                sendJson(ex, r.status, r.body);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, error(5000, "Stand-in failure: " + e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, LoggedRequest req, String method, String path, Map<String, String> q,
                       byte[] body) throws IOException {
        if (path.startsWith("/files/")) {
            files(ex, method, path, body, req.header("Content-Type"));
            return;
        }
        if (path.startsWith("/cv/") || path.equals("/cv")) {
            JsonObject cv = new JsonObject();
            cv.add("detected", new JsonObject());
            cv.add("debug", new JsonObject());
            sendJson(ex, 200, cv);
            return;
        }
        boolean api = path.startsWith("/v3/") || path.startsWith("/event/");
        if (!api) {
            if (method.equals("POST")) {
                sendJson(ex, 200, new JsonObject()); // template-coordinate and other @Url posts
            } else {
                sendJson(ex, 404, error(1006, "Not found"));
            }
            return;
        }
        if (req.header("AppKey") == null || req.header("AppKey").isEmpty()) {
            throw new Reply(401, error(1001, "AppKey header required"));
        }
        String key = method + " " + path;
        switch (key) {
            case "POST /v3/user/keyservices/signin": keySignIn(ex, req); return;
            case "POST /v3/user/signin/edcast": ssoSignIn(ex, req, json(body)); return;
            case "POST /v3/user/signin": passwordSignIn(ex, json(body)); return;
            case "POST /v3/user/verify": verifyOtp(ex, json(body)); return;
            case "POST /v3/user/otp/resend": resendOtp(ex, json(body)); return;
            case "GET /v3/user/password/reset": resetPassword(ex, q); return;
            case "GET /v3/user/token": refreshToken(ex, req); return;
            default: break;
        }
        boolean event = path.startsWith("/event/");
        String userId = authenticate(req, event);
        switch (key) {
            case "GET /v3/tour/list": listTours(ex, q); return;
            case "GET /v3/tour": getTour(ex, q); return;
            case "POST /v3/tour": createTour(ex, json(body), userId); return;
            case "PUT /v3/tour": ok(ex, tourData(found(data.updateTour(json(body))))); return;
            case "DELETE /v3/tour": found(data.deleteTour(str(json(body), "tour_id"))); ok(ex, null); return;
            case "POST /v3/tour/publish": found(data.togglePublished(str(json(body), "tour_id"))); ok(ex, null); return;
            case "POST /v3/tour/unlock": found(data.unlockTour(str(json(body), "tour_id"))); ok(ex, null); return;
            case "POST /v3/step": ok(ex, wrap("step", found(data.saveStep(json(body), true)))); return;
            case "PUT /v3/step": ok(ex, wrap("step", found(data.saveStep(json(body), false)))); return;
            case "DELETE /v3/step": found(data.deleteStep(str(json(body), "step_id"))); ok(ex, null); return;
            case "POST /v3/step/updateorder": updateOrder(ex, body); return;
            case "GET /v3/category/list": ok(ex, wrap("categories", array(data.listCategories(q)))); return;
            case "POST /v3/category": okTimed(ex, wrap("category", data.createCategory(json(body), userId))); return;
            case "PUT /v3/category": editCategory(ex, json(body)); return;
            case "PUT /v3/category/publish": publishCategory(ex, json(body)); return;
            case "DELETE /v3/category": found(data.deleteCategory(str(json(body), "category_id"))); ok(ex, null); return;
            case "GET /v3/application/list": ok(ex, wrap("applications", array(data.listApplications(q)))); return;
            case "GET /v3/organization/signature": signature(ex, q, userId); return;
            case "POST /v3/file/image": uploadImage(ex, req, body); return;
            case "POST /v3/file/base64image": base64Image(ex, json(body)); return;
            case "GET /v3/file/upload/url": uploadUrl(ex, q); return;
            case "GET /v3/file/audio": audio(ex, q); return;
            case "POST /event/v1/client/register": registerClient(ex, userId); return;
            case "POST /event/v1/client/secret": clientSecret(ex, json(body)); return;
            case "POST /event/v1/push": push(ex, new String(body, StandardCharsets.UTF_8)); return;
            default:
                if (event) {
                    sendJson(ex, 404, event(false, "message", "unknown endpoint"));
                } else {
                    sendJson(ex, 404, error(1006, "Unknown endpoint " + key));
                }
        }
    }

    /** AccessToken check of protected endpoints: the caller's user id, or a 401 (1003 / 1007). */
    private String authenticate(LoggedRequest req, boolean event) {
        String token = req.header("AccessToken");
        StandInData.TokenState state = data.checkAccessToken(token);
        if (state == StandInData.TokenState.OK) {
            return data.userOfAccessToken(token);
        }
        boolean expired = state == StandInData.TokenState.EXPIRED;
        JsonObject err = error(expired ? 1007 : 1003, expired ? "Access token expired" : "Invalid access token");
        if (event) {
            err.addProperty("status", "failed");
            JsonObject d = new JsonObject();
            d.addProperty("message", err.getAsJsonArray("message").get(0).getAsString());
            err.add("data", d);
        }
        throw new Reply(401, err);
    }

    // ---------------------------------------------------------------- sign-in and tokens

    private void keySignIn(HttpExchange ex, LoggedRequest req) throws IOException {
        String orgKey = StandInSupport.verifyJwt(req.header("Authorization"), data::secretOfOrgKey);
        String userId = orgKey == null ? null : data.keyUserOf(orgKey);
        signedIn(ex, userId, "Sign-in refused: bad or missing JWT");
    }

    private void ssoSignIn(HttpExchange ex, LoggedRequest req, JsonObject body) throws IOException {
        String token = req.header("Authorization");
        if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7);
        }
        signedIn(ex, data.ssoUser(str(body, "team_url"), token == null ? null : token.trim()), "Sign-in refused");
    }

    private void passwordSignIn(HttpExchange ex, JsonObject body) throws IOException {
        String userId = data.passwordUser(str(body, "email_id"), str(body, "password"));
        String otp = userId == null ? null : data.startOtp(userId);
        if (otp != null) {
            JsonObject d = new JsonObject();
            d.addProperty("token", otp);
            sendJson(ex, 200, envelope(1015, "OTP sent", d));
            return;
        }
        signedIn(ex, userId, "Invalid e-mail or password");
    }

    private void verifyOtp(HttpExchange ex, JsonObject body) throws IOException {
        signedIn(ex, data.verifyOtp(str(body, "token"), str(body, "code")), "Invalid OTP code");
    }

    private void signedIn(HttpExchange ex, String userId, String refusal) throws IOException {
        if (userId == null) {
            throw new Reply(401, error(1004, refusal));
        }
        JsonObject d = new JsonObject();
        d.add("user", data.userReply(userId, data.issueTokens(userId)));
        d.add("token", JsonNull.INSTANCE);
        ok(ex, d);
    }

    private void resendOtp(HttpExchange ex, JsonObject body) throws IOException {
        if (!data.knownOtpToken(str(body, "token"))) {
            throw new Reply(401, error(1004, "Unknown OTP token"));
        }
        sendJson(ex, 200, envelope(1000, "OTP sent", null));
    }

    private void resetPassword(HttpExchange ex, Map<String, String> q) throws IOException {
        if (data.knownEmail(q.get("email"))) {
            sendJson(ex, 200, envelope(1000, "Reset mail sent", null));
        } else {
            sendJson(ex, 200, error(1006, "No user with this e-mail"));
        }
    }

    private void refreshToken(HttpExchange ex, LoggedRequest req) throws IOException {
        String[] pair = data.refresh(req.header("RefreshToken"));
        if (pair == null) {
            throw new Reply(401, error(1008, "Invalid refresh token"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("accesstoken", pair[0]);
        d.addProperty("refreshtoken", pair[1]);
        ok(ex, d);
    }

    // ---------------------------------------------------------------- guides, steps, categories

    private void listTours(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonObject t : data.listTours(q)) {
            JsonObject i = new JsonObject();
            for (String k : new String[]{"tour_id", "category_id", "user_id", "organization_id", "tour_image"}) {
                i.addProperty(k, StandInData.toInt(StandInData.str(t, k, "0")));
            }
            for (String k : new String[]{"category_title", "tour_title", "tour_description", "image_url", "type",
                    "is_published", "is_locked", "step_count", "tour_type", "tour_url"}) {
                i.addProperty(k, StandInData.str(t, k, ""));
            }
            items.add(i);
        }
        JsonObject reply = envelope(1000, "Success", wrap("tours", items));
        reply.addProperty("cdn_signature", data.cdnSignature());
        sendJson(ex, 200, reply);
    }

    private void getTour(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject t = data.tour(q.get("tour_id"));
        if (t == null) {
            throw new Reply(404, error(1006, "No data found"));
        }
        t.remove("app_name");
        ok(ex, wrap("tour", t));
    }

    /** data {"tour": {... "tour_id": int ...}} as the create and edit replies carry it. */
    private static JsonObject tourData(JsonObject t) {
        t.addProperty("tour_id", StandInData.toInt(StandInData.str(t, "tour_id", "0")));
        t.remove("steps");
        t.remove("media_files");
        return wrap("tour", t);
    }

    private void updateOrder(HttpExchange ex, byte[] body) throws IOException {
        JsonObject o = json(body);
        JsonElement list = o.get("json");
        if (list != null && list.isJsonPrimitive()) {
            list = JsonParser.parseString(list.getAsString());
        }
        if (list == null || !list.isJsonArray()) {
            throw new Reply(400, error(1006, "json must list the steps"));
        }
        found(data.reorderSteps(str(o, "tour_id"), list.getAsJsonArray()));
        JsonObject reply = envelope(1000, "Success", null);
        reply.addProperty("version", "standin");
        reply.addProperty("process_time", 0.001);
        sendJson(ex, 200, reply);
    }

    private void editCategory(HttpExchange ex, JsonObject body) throws IOException {
        JsonObject fields = new JsonObject();
        for (String k : new String[]{"category_title", "category_description", "category_image", "is_overlay", "settings", "type"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) {
                fields.add(k, body.get(k));
            }
        }
        okTimed(ex, wrap("category", found(data.updateCategory(str(body, "category_id"), fields))));
    }

    private void publishCategory(HttpExchange ex, JsonObject body) throws IOException {
        JsonObject fields = new JsonObject();
        fields.addProperty("is_published", str(body, "publish"));
        found(data.updateCategory(str(body, "category_id"), fields));
        ok(ex, null);
    }

    private void signature(HttpExchange ex, Map<String, String> q, String userId) throws IOException {
        String org = q.getOrDefault("organization_id", data.orgOfUser(userId));
        JsonObject d = new JsonObject();
        d.addProperty("application_id", data.firstApplicationOf(org));
        d.addProperty("cdn_signature", data.cdnSignature());
        d.addProperty("cdn_signature_expiry", data.cdnSignatureExpiry());
        ok(ex, d);
    }

    // ---------------------------------------------------------------- files

    private void files(HttpExchange ex, String method, String path, byte[] body, String contentType) throws IOException {
        if (method.equals("PUT") || method.equals("POST")) {
            data.putFile(path, body, contentType);
            ex.sendResponseHeaders(201, -1);
            return;
        }
        byte[] bytes = data.file(path);
        if (bytes == null || !(method.equals("GET") || method.equals("HEAD"))) {
            sendJson(ex, 404, error(1006, "No such file"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", data.fileType(path));
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void uploadImage(HttpExchange ex, LoggedRequest req, byte[] body) throws IOException {
        for (StandInSupport.Part p : StandInSupport.parseMultipart(req.header("Content-Type"), body)) {
            if ("image".equals(p.name())) {
                String ext = p.fileName() != null && !StandInSupport.extensionOf(p.fileName()).isEmpty()
                        ? StandInSupport.extensionOf(p.fileName()) : StandInSupport.extensionOfMime(p.contentType(), "jpg");
                imageReply(ex, data.storeImage(p.data(), ext));
                return;
            }
        }
        throw new Reply(400, error(1006, "multipart part 'image' missing"));
    }

    private void base64Image(HttpExchange ex, JsonObject body) throws IOException {
        String text = str(body, "image_data");
        if (text == null) {
            throw new Reply(400, error(1006, "image_data missing"));
        }
        if (text.startsWith("data:") && text.contains(",")) {
            text = text.substring(text.indexOf(',') + 1);
        }
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Reply(400, error(1006, "image_data is not base64"));
        }
        String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png"
                : bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg" : "png";
        imageReply(ex, data.storeImage(bytes, ext));
    }

    private void imageReply(HttpExchange ex, Object[] stored) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("image_id", (Integer) stored[0]);
        d.addProperty("image_path", (String) stored[1]);
        ok(ex, d);
    }

    private void uploadUrl(HttpExchange ex, Map<String, String> q) throws IOException {
        int id = data.reserveUpload();
        String ext = StandInSupport.extensionOfMime(q.get("mime"), "mp4");
        JsonObject u = new JsonObject();
        u.addProperty("file_name", id + "." + ext);
        u.addProperty("signature", data.cdnSignature());
        u.addProperty("blob_uri", "/files/" + id);
        u.addProperty("file_id", String.valueOf(id));
        ok(ex, wrap("upload_url", u));
    }

    private void audio(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("audio", data.audioFor(q.getOrDefault("audio_text", ""), q.getOrDefault("language", "")));
        ok(ex, d);
    }

    // ---------------------------------------------------------------- analytics

    private void registerClient(HttpExchange ex, String userId) throws IOException {
        sendJson(ex, 200, event(true, "app_client_id", data.registerClient(userId)));
    }

    private void clientSecret(HttpExchange ex, JsonObject body) throws IOException {
        String secret = data.clientSecret(str(body, "app_client_id"));
        if (secret == null) {
            sendJson(ex, 404, event(false, "message", "unknown client"));
        } else {
            sendJson(ex, 200, event(true, "app_client_secret", secret));
        }
    }

    private void push(HttpExchange ex, String text) throws IOException {
        String payload = null;
        JsonObject body = null;
        try {
            payload = StandInSupport.rawMember(text, "payload");
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        if (payload == null || body == null || !body.get("payload").isJsonArray()) {
            sendJson(ex, 400, event(false, "message", "payload missing"));
            return;
        }
        JsonArray records = body.getAsJsonArray("payload");
        String userId = records.size() > 0 && records.get(0).isJsonObject()
                ? str(records.get(0).getAsJsonObject(), "user_id") : null;
        String signature = str(body, "signature");
        if (userId == null || signature == null || !data.signatureMatches(userId, payload, signature)) {
            sendJson(ex, 401, event(false, "message", "bad signature"));
            return;
        }
        data.storeBatch(new StandInData.AnalyticsBatch(str(body, "app_client_id"), payload, signature,
                str(body, "event_chain_id"), userId));
        sendJson(ex, 200, event(true, "message", "stored"));
    }

    /** A tour needs a title: without one the reply is 200 with the error flag set and code 1005. */
    private void createTour(HttpExchange ex, JsonObject body, String userId) throws IOException {
        if (!body.has("tour_title") || body.get("tour_title").isJsonNull() || body.get("tour_title").getAsString().isBlank()) {
            sendJson(ex, 200, error(1005, "tour_title is required"));
            return;
        }
        ok(ex, tourData(data.createTour(body, userId)));
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject envelope(int code, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("code", code);
        JsonArray m = new JsonArray();
        m.add(message);
        o.add("message", m);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = envelope(code, message.length() > 300 ? message.substring(0, 300) : message, null);
        o.addProperty("error", true);
        return o;
    }

    private static JsonObject event(boolean success, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", success ? "success" : "failed");
        o.add("data", wrap(key, new JsonPrimitive(value)));
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private void ok(HttpExchange ex, JsonElement d) throws IOException {
        sendJson(ex, 200, envelope(1000, "Success", d));
    }

    private void okTimed(HttpExchange ex, JsonElement d) throws IOException {
        JsonObject o = envelope(1000, "Success", d);
        o.addProperty("process_time", 0.001);
        sendJson(ex, 200, o);
    }

    private static <T> T found(T value) {
        if (value == null || Boolean.FALSE.equals(value)) {
            throw new Reply(404, error(1006, "No data found"));
        }
        return value;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        if (body.length == 0) {
            return new JsonObject();
        }
        throw new Reply(400, error(1006, "Body is not a JSON object"));
    }

    private static String str(JsonObject o, String key) {
        return StandInData.str(o, key, null);
    }

    /** Sends JSON; every string that starts with "/files/" is prefixed with the base URL. */
    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = StandInData.GSON.toJson(absolute(body.deepCopy())).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(baseUrl + e.getAsString());
        }
        return e;
    }
}
