/*
 * Stand-in for the unavailable REST backend, used by tests and the start command.
 * Everything the stand-in server holds, in memory: organisations, users, tokens, tours and steps,
 * categories, applications, files and analytics. Seeded from the class path resource
 * /standin/data.json. All methods are synchronized on the instance.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StandInData {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DATE = "2024-01-01 00:00:00";

    /** One analytics batch as received. payloadText is the exact text of its "payload" array. */
    public record AnalyticsBatch(String appClientId, String payloadText, String signature, String eventChainId,
                                 String userId) {
    }

    /** One analytics client registered through /event/v1/client/register/. */
    public record RegisteredClient(String appClientId, String appClientSecret, String userId) {
    }

    /** Result of an access-token check. */
    enum TokenState { OK, UNKNOWN, EXPIRED }

    private static final class Token {
        final String userId;
        long expiresAt;
        boolean revoked;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private record StoredFile(byte[] bytes, String contentType) {
    }

    private final List<JsonObject> organizations = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final TreeMap<Integer, JsonObject> tours = new TreeMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Integer, String> imagePaths = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, List<String>> accessTokensByUser = new HashMap<>();
    private final Map<String, String> otpTokens = new HashMap<>();
    private final Map<String, RegisteredClient> clients = new LinkedHashMap<>();
    private final List<AnalyticsBatch> batches = new ArrayList<>();
    private String cdnSignature = "?sig=standin";
    private int cdnSignatureExpiry = 2000000000;
    private long accessTokenLifetimeMs = 60 * 60 * 1000L;
    private long refreshTokenLifetimeMs = 30L * 24 * 60 * 60 * 1000L;
    private int nextId = 10000;
    private int nextTourId = 1;

    // ---------------------------------------------------------------- loading

    /** The default seed: the class path resource /standin/data.json. */
    public static StandInData load() {
        try (InputStream in = StandInData.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) {
                throw new IllegalStateException("resource /standin/data.json not found");
            }
            return fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A data set built from seed JSON text of the same shape as data.json. */
    public static StandInData fromJson(String seedJson) {
        StandInData d = new StandInData();
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        if (seed.has("cdn_signature")) {
            d.cdnSignature = seed.get("cdn_signature").getAsString();
        }
        if (seed.has("cdn_signature_expiry")) {
            d.cdnSignatureExpiry = seed.get("cdn_signature_expiry").getAsInt();
        }
        addAll(d.organizations, seed, "organizations");
        addAll(d.users, seed, "users");
        addAll(d.applications, seed, "applications");
        addAll(d.categories, seed, "categories");
        for (JsonObject c : d.categories) {
            fillCategory(c);
        }
        List<JsonObject> seedTours = new ArrayList<>();
        addAll(seedTours, seed, "tours");
        if (seed.has("generated_tours")) {
            seedTours.addAll(generateTours(seed.getAsJsonObject("generated_tours")));
        }
        for (JsonObject t : seedTours) {
            d.tours.put(t.get("tour_id").getAsInt(), t);
        }
        for (JsonObject t : d.tours.values()) {
            d.fillTour(t);
        }
        d.nextTourId = d.tours.isEmpty() ? 1 : d.tours.lastKey() + 1;
        d.seedFiles(seed);
        return d;
    }

    private static void addAll(List<JsonObject> into, JsonObject seed, String key) {
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                into.add(e.getAsJsonObject().deepCopy());
            }
        }
    }

    /** Tours from a compact template: {"first_id", "last_id", "topics": [...], "category_ids": [...], "steps"}. */
    private static List<JsonObject> generateTours(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray topics = g.getAsJsonArray("topics");
        JsonArray cats = g.getAsJsonArray("category_ids");
        int steps = g.has("steps") ? g.get("steps").getAsInt() : 2;
        int first = g.get("first_id").getAsInt();
        int last = g.get("last_id").getAsInt();
        for (int id = first; id <= last; id++) {
            String topic = topics.get((id - first) % topics.size()).getAsString();
            JsonObject t = new JsonObject();
            t.addProperty("tour_id", String.valueOf(id));
            t.addProperty("category_id", cats.get((id - first) % cats.size()).getAsString());
            t.addProperty("tour_title", "Tour " + id + ": " + topic);
            t.addProperty("tour_description", "Shows how to " + topic.toLowerCase() + " step by step.");
            JsonArray s = new JsonArray();
            for (int i = 1; i <= steps; i++) {
                JsonObject step = new JsonObject();
                step.addProperty("step_title", topic + ", part " + i);
                step.addProperty("step_description", "Part " + i + " of " + topic.toLowerCase() + ".");
                step.addProperty("screen_url", "/files/screen-" + (char) ('a' + (i - 1) % 3) + ".png");
                s.add(step);
            }
            t.add("steps", s);
            out.add(t);
        }
        return out;
    }

    /** Fills every Tour field the seed left out, as strings; numbers the steps. */
    private void fillTour(JsonObject t) {
        String id = t.get("tour_id").getAsString();
        t.addProperty("tour_id", id);
        JsonObject owner = userById(str(t, "user_id", "3"));
        defs(t, "organization_id", "1", "user_id", owner == null ? "3" : str(owner, "user_id", "3"), "category_id", "1");
        JsonObject cat = categoryById(str(t, "category_id", ""));
        defs(t, "category_title", cat == null ? "Uncategorised" : str(cat, "category_title", "Uncategorised"),
                "tour_description", "", "tour_image", "0", "tour_thumbnail", "0", "tour_type", "mobile",
                "tour_settings", "{}", "tour_url", "", "tour_order", id, "is_private", "0", "is_published", "1",
                "is_active", "1", "creation_date", DATE, "modification_date", DATE, "application_id", "1",
                "is_locked", "0", "creator_id", str(t, "user_id", "3"), "image_path", "", "thumbnail_path", "",
                "user_first_name", str(owner, "first_name", ""), "user_last_name", str(owner, "last_name", ""),
                "user_email", str(owner, "user_email", ""), "image_url", "/files/tour-" + id + ".png", "type", "tour");
        def(t, "thumbnail_url", str(t, "image_url", ""));
        if (!t.has("media_files")) {
            t.add("media_files", new JsonArray());
        }
        boolean video = false;
        for (JsonElement m : t.getAsJsonArray("media_files")) {
            defs(m.getAsJsonObject(), "video", "", "pdf", "", "ppt", "", "gify", "");
            video |= !str(m.getAsJsonObject(), "video", "").isEmpty();
        }
        def(t, "videoEnabled", video ? "1" : "0");
        if (!t.has("steps")) {
            t.add("steps", new JsonArray());
        }
        int n = 0;
        for (JsonElement e : t.getAsJsonArray("steps")) {
            JsonObject s = e.getAsJsonObject();
            n++;
            def(s, "step_id", String.valueOf(toInt(id) * 100 + n));
            def(s, "step_order", String.valueOf(n));
            fillStep(s, t);
        }
        renumber(t);
    }

    private static void fillStep(JsonObject s, JsonObject tour) {
        s.addProperty("step_id", s.get("step_id").getAsString());
        s.addProperty("tour_id", tour.get("tour_id").getAsString());
        defs(s, "application_id", str(tour, "application_id", "1"), "step_title", "Step", "step_description", "",
                "step_order", "0", "step_type", "image", "screen_url", "/files/screen-a.png", "image_path", "",
                "step_audio", "/files/step.wav", "step_screen", "0", "step_settings", "{}", "step_image", "0",
                "step_video", "0", "step_video_url", "", "step_url", "", "organization_id", str(tour, "organization_id", "1"));
        defs(s, "image_url", str(s, "screen_url", ""), "step_audio_text", str(s, "step_title", ""));
    }

    private static void fillCategory(JsonObject c) {
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                e.setValue(new JsonPrimitive(e.getValue().getAsString()));
            }
        }
        String id = c.get("category_id").getAsString();
        defs(c, "category_title", "Category", "category_description", "", "parent_id", "0", "application_id", "1",
                "organization_id", "1", "user_id", "3", "is_published", "1", "is_active", "1", "is_overlay", "0",
                "category_image", "0", "category_order", id, "image_url", "/files/category-" + id + ".png",
                "image_path", "", "settings", "{}", "type", "mobile", "has_child", "0", "creation_date", DATE,
                "modification_date", DATE);
    }

    /** Generates bytes for every "/files/..." path the data names. */
    private void seedFiles(JsonObject seed) {
        List<String> paths = new ArrayList<>();
        collectFilePaths(seed, paths);
        for (JsonObject t : tours.values()) {
            collectFilePaths(t, paths);
        }
        for (JsonObject c : categories) {
            collectFilePaths(c, paths);
        }
        for (String p : paths) {
            if (!files.containsKey(p)) {
                files.put(p, new StoredFile(StandInSupport.makeFile(p), StandInSupport.contentTypeOf(p)));
            }
        }
    }

    private static void collectFilePaths(JsonElement e, List<String> out) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                collectFilePaths(m.getValue(), out);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectFilePaths(x, out);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            out.add(e.getAsString());
        }
    }

    // ---------------------------------------------------------------- small helpers

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void def(JsonObject o, String key, String value) {
        if (!o.has(key) || o.get(key).isJsonNull()) {
            o.addProperty(key, value);
        }
    }

    /** def for each key/value pair. */
    private static void defs(JsonObject o, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            def(o, keyValues[i], keyValues[i + 1]);
        }
    }

    /** First object of the list whose key (as text) equals value, or null. */
    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && str(o, key, "").equalsIgnoreCase(value.trim())) {
                return o;
            }
        }
        return null;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static List<JsonObject> page(List<JsonObject> all, int limit, int offset) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.subList(from, to)) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- settings and test hooks

    public synchronized long getAccessTokenLifetimeMs() {
        return accessTokenLifetimeMs;
    }

    /** Lifetime of access tokens issued from now on (default one hour). */
    public synchronized void setAccessTokenLifetimeMs(long ms) {
        accessTokenLifetimeMs = ms;
    }

    /** Makes every access token issued so far expired: the next protected call answers 1007. */
    public synchronized void expireAccessTokens() {
        long past = System.currentTimeMillis() - 1;
        for (Token t : accessTokens.values()) {
            t.expiresAt = Math.min(t.expiresAt, past);
        }
    }

    /** The batches pushed to /event/v1/push/ and accepted, oldest first. */
    public synchronized List<AnalyticsBatch> analyticsBatches() {
        return Collections.unmodifiableList(new ArrayList<>(batches));
    }

    /** The analytics clients registered so far, oldest first. */
    public synchronized List<RegisteredClient> registeredClients() {
        return Collections.unmodifiableList(new ArrayList<>(clients.values()));
    }

    /** org_key of the first organisation of the seed (id 1 in the default seed). */
    public synchronized String orgKey() {
        return str(organizations.get(0), "org_key", null);
    }

    /** Secret of the first organisation of the seed; its bytes sign the key sign-in JWT. */
    public synchronized String orgSecret() {
        return str(organizations.get(0), "secret", null);
    }

    /** Every access token issued to the user, oldest first. */
    public synchronized List<String> accessTokensOf(String userId) {
        return Collections.unmodifiableList(new ArrayList<>(accessTokensByUser.getOrDefault(userId, List.of())));
    }

    public synchronized String cdnSignature() {
        return cdnSignature;
    }

    // ---------------------------------------------------------------- organisations, users, tokens

    synchronized String secretOfOrgKey(String orgKey) {
        JsonObject org = orgByKey(orgKey);
        return org == null ? null : str(org, "secret", null);
    }

    private JsonObject orgByKey(String orgKey) {
        return find(organizations, "org_key", orgKey);
    }

    private JsonObject userById(String id) {
        return find(users, "user_id", id);
    }

    private static String credential(JsonObject user, String key) {
        return user.has("credentials") ? str(user.getAsJsonObject("credentials"), key, null) : null;
    }

    /** Key user of the organisation named by org_key, or null. */
    synchronized String keyUserOf(String orgKey) {
        JsonObject org = orgByKey(orgKey);
        return org == null ? null : str(org, "key_user_id", null);
    }

    /** User of an SSO token of the organisation named by teamUrl (team URL or org_key), or null. */
    synchronized String ssoUser(String teamUrl, String token) {
        for (JsonObject o : organizations) {
            boolean named = str(o, "org_key", "").equals(teamUrl);
            if (o.has("team_urls")) {
                for (JsonElement e : o.getAsJsonArray("team_urls")) {
                    named |= e.getAsString().equals(teamUrl);
                }
            }
            if (named && token != null && o.has("sso_tokens") && o.getAsJsonObject("sso_tokens").has(token)) {
                return o.getAsJsonObject("sso_tokens").get(token).getAsString();
            }
        }
        return null;
    }

    /** Password check: the user id, or null. */
    synchronized String passwordUser(String email, String password) {
        JsonObject u = find(users, "user_email", email);
        return u != null && password != null && password.equals(credential(u, "password")) ? str(u, "user_id", null) : null;
    }

    /** Starts an OTP sign-in when the user needs one: the OTP token, else null. */
    synchronized String startOtp(String userId) {
        JsonObject u = userById(userId);
        if (u == null || credential(u, "otp_code") == null) {
            return null;
        }
        String token = "otp-" + randomToken(12);
        otpTokens.put(token, userId);
        return token;
    }

    /** OTP check: the user id (the OTP token is used up), or null. */
    synchronized String verifyOtp(String token, String code) {
        String userId = token == null ? null : otpTokens.get(token);
        if (userId == null || code == null || !code.trim().equals(credential(userById(userId), "otp_code"))) {
            return null;
        }
        otpTokens.remove(token);
        return userId;
    }

    synchronized boolean knownOtpToken(String token) {
        return token != null && otpTokens.containsKey(token);
    }

    synchronized boolean knownEmail(String email) {
        return find(users, "user_email", email) != null;
    }

    /** Issues a fresh access/refresh pair: [access, refresh]. */
    synchronized String[] issueTokens(String userId) {
        long now = System.currentTimeMillis();
        String access = "at-" + randomToken(16);
        String refresh = "rt-" + randomToken(16);
        accessTokens.put(access, new Token(userId, now + accessTokenLifetimeMs));
        refreshTokens.put(refresh, new Token(userId, now + refreshTokenLifetimeMs));
        accessTokensByUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(access);
        return new String[]{access, refresh};
    }

    synchronized TokenState checkAccessToken(String token) {
        Token t = token == null ? null : accessTokens.get(token);
        if (t == null || t.revoked) {
            return TokenState.UNKNOWN;
        }
        return t.expiresAt <= System.currentTimeMillis() ? TokenState.EXPIRED : TokenState.OK;
    }

    synchronized String userOfAccessToken(String token) {
        Token t = token == null ? null : accessTokens.get(token);
        return t == null ? null : t.userId;
    }

    /** Refresh: revokes the refresh token and issues a new pair, or null when it is unknown or expired. */
    synchronized String[] refresh(String refreshToken) {
        Token t = refreshToken == null ? null : refreshTokens.get(refreshToken.trim());
        if (t == null || t.revoked || t.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        t.revoked = true;
        return issueTokens(t.userId);
    }

    /** The user as sign-in replies carry it, with the given tokens. */
    synchronized JsonObject userReply(String userId, String[] tokens) {
        JsonObject u = userById(userId).deepCopy();
        u.remove("credentials");
        JsonObject org = find(organizations, "organization_id", str(u, "organization_id", "1"));
        if (org != null) {
            JsonObject o = new JsonObject();
            o.addProperty("organization_id", str(org, "organization_id", ""));
            o.addProperty("name", str(org, "name", ""));
            o.addProperty("image_url", str(org, "image_url", ""));
            u.add("organization", o);
        }
        u.addProperty("accesstoken", tokens[0]);
        u.addProperty("refreshtoken", tokens[1]);
        u.addProperty("cdn_signature", cdnSignature);
        u.addProperty("cdn_signature_expiry", cdnSignatureExpiry);
        return u;
    }

    synchronized String orgOfUser(String userId) {
        return str(userById(userId), "organization_id", "1");
    }

    // ---------------------------------------------------------------- tours and steps

    /** Tours after the list filters (null or empty filter = no filter), ordered by tour_id, paged. */
    synchronized List<JsonObject> listTours(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        String search = q.getOrDefault("search_text", "").toLowerCase();
        for (JsonObject t : tours.values()) {
            if (!matches(t, "organization_id", q.get("organization_id"))
                    || ("1".equals(q.get("published_guides")) && !"1".equals(str(t, "is_published", "")))
                    || !matches(t, "tour_type", q.get("tour_type"))
                    || !matches(t, "application_id", q.get("application_id"))
                    || !matches(t, "category_id", q.get("category_id"))
                    || !matches(t, "tour_url", q.get("tour_url"))
                    || (t.has("app_name") && !matches(t, "app_name", q.get("app_name")))) {
                continue;
            }
            if (!search.isEmpty() && !str(t, "tour_title", "").toLowerCase().contains(search)
                    && !str(t, "tour_description", "").toLowerCase().contains(search)) {
                continue;
            }
            all.add(t);
        }
        return page(all, toInt(q.getOrDefault("limit", "0")), toInt(q.getOrDefault("offset", "0")));
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || str(o, key, "").equals(wanted);
    }

    synchronized JsonObject tour(String tourId) {
        JsonObject t = tours.get(toInt(tourId == null ? "" : tourId));
        return t == null ? null : t.deepCopy();
    }

    /** Creates an unpublished, unlocked tour owned by userId; returns a copy. */
    synchronized JsonObject createTour(JsonObject body, String userId) {
        int id = nextTourId++;
        JsonObject t = new JsonObject();
        t.addProperty("tour_id", String.valueOf(id));
        for (String k : new String[]{"tour_title", "tour_description", "tour_type", "category_id", "is_private",
                "tour_image", "tour_settings", "tour_url", "app_name"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) {
                t.addProperty(k, str(body, k, ""));
            }
        }
        if (str(t, "tour_type", "").isEmpty()) {
            t.addProperty("tour_type", "mobile");
        }
        t.addProperty("user_id", userId);
        t.addProperty("organization_id", orgOfUser(userId));
        t.addProperty("is_published", "0");
        t.addProperty("is_locked", "0");
        String now = now();
        t.addProperty("creation_date", now);
        t.addProperty("modification_date", now);
        tours.put(id, t);
        fillTour(t);
        return t.deepCopy();
    }

    /** Updates the tour fields given; null when the tour is unknown. */
    synchronized JsonObject updateTour(JsonObject body) {
        JsonObject t = tours.get(toInt(str(body, "tour_id", "")));
        if (t == null) {
            return null;
        }
        for (String k : new String[]{"tour_title", "tour_description", "tour_settings", "tour_type", "tour_url", "app_name", "tour_image"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) {
                t.addProperty(k, str(body, k, ""));
            }
        }
        t.addProperty("modification_date", now());
        return t.deepCopy();
    }

    synchronized boolean deleteTour(String tourId) {
        return tours.remove(toInt(tourId)) != null;
    }

    /** Toggles is_published "0"/"1"; false when the tour is unknown. */
    synchronized boolean togglePublished(String tourId) {
        JsonObject t = tours.get(toInt(tourId));
        if (t != null) {
            t.addProperty("is_published", "1".equals(str(t, "is_published", "0")) ? "0" : "1");
        }
        return t != null;
    }

    synchronized boolean unlockTour(String tourId) {
        JsonObject t = tours.get(toInt(tourId));
        if (t != null) {
            t.addProperty("is_locked", "0");
        }
        return t != null;
    }

    private JsonObject tourOfStep(String stepId) {
        for (JsonObject t : tours.values()) {
            for (JsonElement s : t.getAsJsonArray("steps")) {
                if (str(s.getAsJsonObject(), "step_id", "").equals(stepId)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static JsonObject stepIn(JsonObject tour, String stepId) {
        for (JsonElement s : tour.getAsJsonArray("steps")) {
            if (str(s.getAsJsonObject(), "step_id", "").equals(stepId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Creates (stepId null) or updates a step from a StepPostBody; returns a copy of the step, or
     * null when the tour or step is unknown.
     */
    synchronized JsonObject saveStep(JsonObject body, boolean create) {
        JsonObject tour;
        JsonObject step;
        if (create) {
            tour = tours.get(toInt(str(body, "tour_id", "")));
            if (tour == null) {
                return null;
            }
            step = new JsonObject();
            step.addProperty("step_id", String.valueOf(nextId++));
            int order = toInt(str(body, "step_order", "0"));
            step.addProperty("step_order", String.valueOf(order > 0 ? order : tour.getAsJsonArray("steps").size() + 1));
            step.addProperty("step_audio", "");
            step.addProperty("creation_date", now());
            tour.getAsJsonArray("steps").add(step);
        } else {
            String stepId = str(body, "step_id", "");
            tour = tourOfStep(stepId);
            if (tour == null) {
                return null;
            }
            step = stepIn(tour, stepId);
            int order = toInt(str(body, "step_order", "0"));
            if (order > 0) {
                step.addProperty("step_order", String.valueOf(order));
            }
        }
        for (String k : new String[]{"step_title", "step_type", "step_description", "step_url", "step_settings",
                "step_audio", "step_audio_text", "platform"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) {
                step.addProperty(k, str(body, k, ""));
            }
        }
        for (String[] k : new String[][]{{"step_image", "step_image"}, {"step_screen", "step_screen"}, {"step_video_id", "step_video"}}) {
            int v = toInt(str(body, k[0], "0"));
            if (v > 0 || create) {
                step.addProperty(k[1], String.valueOf(v));
            }
        }
        String screen = imagePaths.get(toInt(str(step, "step_screen", "0")));
        String image = imagePaths.get(toInt(str(step, "step_image", "0")));
        if (screen != null || image != null) {
            step.addProperty("screen_url", screen != null ? screen : image);
            step.addProperty("image_url", image != null ? image : screen);
        }
        step.addProperty("modification_date", now());
        fillStep(step, tour);
        renumber(tour);
        return step.deepCopy();
    }

    synchronized boolean deleteStep(String stepId) {
        JsonObject tour = tourOfStep(stepId);
        if (tour == null) {
            return false;
        }
        tour.getAsJsonArray("steps").remove(stepIn(tour, stepId));
        renumber(tour);
        return true;
    }

    /** New step order: entries are step ids or objects with step_id (and optional step_order). */
    synchronized boolean reorderSteps(String tourId, JsonArray order) {
        JsonObject tour = tours.get(toInt(tourId));
        if (tour == null) {
            return false;
        }
        List<JsonObject> listed = new ArrayList<>();
        Map<JsonObject, Integer> rank = new IdentityHashMap<>();
        for (JsonElement e : order) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "step_id", "") : e.getAsString();
            JsonObject s = stepIn(tour, id);
            if (s != null && !rank.containsKey(s)) {
                int r = e.isJsonObject() && e.getAsJsonObject().has("step_order")
                        ? toInt(str(e.getAsJsonObject(), "step_order", "0")) * 10000 + listed.size() : listed.size();
                rank.put(s, r);
                listed.add(s);
            }
        }
        listed.sort((a, b) -> Integer.compare(rank.get(a), rank.get(b)));
        JsonArray steps = new JsonArray();
        listed.forEach(steps::add);
        for (JsonElement e : tour.getAsJsonArray("steps")) {
            if (!rank.containsKey(e.getAsJsonObject())) {
                steps.add(e);
            }
        }
        int i = 1;
        for (JsonElement e : steps) {
            e.getAsJsonObject().addProperty("step_order", String.valueOf(i++));
        }
        tour.add("steps", steps);
        renumber(tour);
        return true;
    }

    /** Sorts steps by step_order, renumbers them 1..n and keeps step_count right. */
    private static void renumber(JsonObject tour) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : tour.getAsJsonArray("steps")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Integer.compare(toInt(str(a, "step_order", "0")), toInt(str(b, "step_order", "0"))));
        JsonArray steps = new JsonArray();
        int i = 1;
        for (JsonObject s : list) {
            s.addProperty("step_order", String.valueOf(i++));
            steps.add(s);
        }
        tour.add("steps", steps);
        tour.addProperty("step_count", String.valueOf(steps.size()));
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    // ---------------------------------------------------------------- categories, applications

    synchronized List<JsonObject> listCategories(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        int appId = toInt(q.getOrDefault("application_id", "0"));
        for (JsonObject c : categories) {
            if ((appId > 0 && !str(c, "application_id", "").equals(String.valueOf(appId)))
                    || (q.containsKey("parent_id") && !str(c, "parent_id", "0").equals(String.valueOf(toInt(q.get("parent_id")))))
                    || !matches(c, "is_published", q.get("is_publish"))) {
                continue;
            }
            all.add(c);
        }
        return page(all, toInt(q.getOrDefault("limit", "0")), toInt(q.getOrDefault("offset", "0")));
    }

    synchronized JsonObject createCategory(JsonObject body, String userId) {
        JsonObject c = new JsonObject();
        c.addProperty("category_id", String.valueOf(nextId++));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull() && e.getValue().isJsonPrimitive()) {
                c.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        c.addProperty("user_id", userId);
        c.addProperty("organization_id", orgOfUser(userId));
        c.addProperty("is_published", "0");
        fillCategory(c);
        categories.add(c);
        return c.deepCopy();
    }

    private JsonObject categoryById(String id) {
        return find(categories, "category_id", id);
    }

    /** Applies the given fields to a category; null when it is unknown. */
    synchronized JsonObject updateCategory(String categoryId, JsonObject fields) {
        JsonObject c = categoryById(String.valueOf(toInt(categoryId)));
        if (c == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("category_id") && e.getValue().isJsonPrimitive()) {
                c.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        c.addProperty("modification_date", now());
        return c.deepCopy();
    }

    synchronized boolean deleteCategory(String categoryId) {
        return categories.remove(categoryById(String.valueOf(toInt(categoryId))));
    }

    synchronized List<JsonObject> listApplications(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : applications) {
            if (matches(a, "organization_id", q.get("organization_id"))) {
                all.add(a);
            }
        }
        return page(all, toInt(q.getOrDefault("limit", "0")), toInt(q.getOrDefault("offset", "0")));
    }

    synchronized String firstApplicationOf(String orgId) {
        for (JsonObject a : applications) {
            if (orgId == null || orgId.isEmpty() || str(a, "organization_id", "").equals(orgId)) {
                return str(a, "application_id", "");
            }
        }
        return "";
    }

    synchronized int cdnSignatureExpiry() {
        return cdnSignatureExpiry;
    }

    // ---------------------------------------------------------------- files

    /** The stored bytes at a /files/ path (query ignored), or null. */
    synchronized byte[] file(String path) {
        StoredFile f = files.get(path);
        return f == null ? null : f.bytes();
    }

    synchronized String fileType(String path) {
        StoredFile f = files.get(path);
        return f == null ? null : f.contentType();
    }

    synchronized void putFile(String path, byte[] bytes, String contentType) {
        String type = StandInSupport.extensionOf(path).isEmpty() && contentType != null
                ? contentType : StandInSupport.contentTypeOf(path);
        files.put(path, new StoredFile(bytes, type));
    }

    /** Stores an uploaded image; returns {image_id, path}. */
    synchronized Object[] storeImage(byte[] bytes, String ext) {
        int id = nextId++;
        String path = "/files/uploads/image-" + id + "." + ext;
        putFile(path, bytes, null);
        imagePaths.put(id, path);
        return new Object[]{id, path};
    }

    synchronized int reserveUpload() {
        return nextId++;
    }

    /** Path of the (made once) WAV for this text and language. */
    synchronized String audioFor(String text, String language) {
        String path = "/files/audio/" + StandInSupport.md5hex(language + "|" + text) + ".wav";
        if (!files.containsKey(path)) {
            putFile(path, StandInSupport.wav((language + text).hashCode()), null);
        }
        return path;
    }

    // ---------------------------------------------------------------- analytics

    synchronized String registerClient(String userId) {
        String id = "client-" + (nextId++) + "-" + randomToken(4);
        clients.put(id, new RegisteredClient(id, "secret-" + randomToken(12), userId));
        return id;
    }

    synchronized String clientSecret(String appClientId) {
        RegisteredClient c = appClientId == null ? null : clients.get(appClientId);
        return c == null ? null : c.appClientSecret();
    }

    /** True when signature = md5hex(md5hex(payloadText) + t) for an access token t ever issued to userId. */
    synchronized boolean signatureMatches(String userId, String payloadText, String signature) {
        String inner = StandInSupport.md5hex(payloadText);
        for (String t : accessTokensByUser.getOrDefault(userId, List.of())) {
            if (StandInSupport.md5hex(inner + t).equalsIgnoreCase(signature)) {
                return true;
            }
        }
        return false;
    }

    synchronized void storeBatch(AnalyticsBatch b) {
        batches.add(b);
    }
}
